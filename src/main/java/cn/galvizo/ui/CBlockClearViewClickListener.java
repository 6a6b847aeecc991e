/*
 * Click handler that empties the owner's input container, drops its input box reference, and
 * requests a relayout so the removal shows, then clears the view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockClearViewClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockClearViewClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        owner.inputContainer.removeAllViewsInLayout();
        owner.inputBox = null;
        owner.inputContainer.requestLayout();
        v.setPressed(false);
    }
}
