/*
 * Menu item handler that calls showMenuPopupAlt while the owner's popup is visible, then always
 * calls openSettings on the owner.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockPopupSettingsClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockPopupSettingsClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.showMenuPopupAlt();
        }
        owner.openSettings();
    }
}
