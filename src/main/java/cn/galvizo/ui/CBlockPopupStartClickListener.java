/*
 * Menu item handler that calls showMenuPopupAlt when the owner's popup is showing and then always
 * calls the owner's onStart.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockPopupStartClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockPopupStartClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.showMenuPopupAlt();
        }
        owner.onStart();
    }
}
