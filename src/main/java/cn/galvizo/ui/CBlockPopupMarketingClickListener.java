/*
 * Menu item handler that calls showMenuPopupAlt when the owner's popup is showing, and then always
 * calls openMarketingAlt.
 */
package cn.galvizo.ui;

import android.view.View;

final class CBlockPopupMarketingClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockPopupMarketingClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.showMenuPopupAlt();
        }
        owner.openMarketingAlt();
    }
}
