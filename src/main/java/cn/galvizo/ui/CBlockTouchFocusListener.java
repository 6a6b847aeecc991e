/*
 * Touch handler that focuses the touched view and opens the owner's input panel for the given edit
 * text and position. It does this on every touch event, down, move and up alike, and consumes each
 * one, so no click follows.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class CBlockTouchFocusListener implements View.OnTouchListener {
    final CBlock owner;
    private final EditText input;
    private final int position;

    CBlockTouchFocusListener(CBlock block, EditText edit, int pos) {
        owner = block;
        input = edit;
        position = pos;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        owner.showInputPanel(input, position);
        return true;
    }
}
