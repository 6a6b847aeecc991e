/*
 * Menu item handler that first calls showMenuPopupAlt while the owner's popup is showing, then
 * always calls openMainForce.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockPopupMainClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockPopupMainClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.showMenuPopupAlt();
        }
        owner.openMainForce();
    }
}
