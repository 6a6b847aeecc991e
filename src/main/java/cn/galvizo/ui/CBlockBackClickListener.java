/*
 * Forwards a click on any view it is attached to into the owning block's handleBack.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockBackClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockBackClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        owner.handleBack();
    }
}
