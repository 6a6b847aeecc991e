/*
 * Popup dismiss listener with an empty body; closing the popup triggers no further action.
 */
package cn.galvizo.ui;

import android.widget.PopupWindow;

final class CBlockPopupDismissListener implements PopupWindow.OnDismissListener {
    final CBlock owner;

    CBlockPopupDismissListener(CBlock block) {
        owner = block;
    }

    public final void onDismiss() {
    }
}
