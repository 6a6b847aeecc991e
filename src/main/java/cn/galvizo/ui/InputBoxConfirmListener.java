package cn.galvizo.ui;

import android.view.View;

/**
 * The confirm key of the block's own input box: the text is already in the bound field, so the
 * box is closed.
 */
final class InputBoxConfirmListener implements View.OnClickListener {
    final CBlock owner;

    InputBoxConfirmListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        owner.removeInputBox();
    }
}
