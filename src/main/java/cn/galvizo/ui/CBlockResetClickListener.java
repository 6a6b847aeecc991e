/*
 * Click handler that resets the owner's state and then clears the clicked view's pressed
 * highlight.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockResetClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockResetClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        owner.resetState();
        v.setPressed(false);
    }
}
