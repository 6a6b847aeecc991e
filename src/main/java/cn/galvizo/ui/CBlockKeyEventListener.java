/*
 * Passes each key event to CBlock.handleKeyInput with the owner's input box and always returns
 * true, so the event goes no further.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class CBlockKeyEventListener implements View.OnKeyListener {
    final CBlock owner;

    CBlockKeyEventListener(CBlock block) {
        owner = block;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        CBlock.handleKeyInput(owner.inputBox, keyCode, event);
        return true;
    }
}
