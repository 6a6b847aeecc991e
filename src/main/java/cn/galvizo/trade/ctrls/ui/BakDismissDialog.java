/*
 * Dismiss listener that calls dismiss on the closing dialog and then removes the action for the
 * stored code from the shared ActionManager.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class BakDismissDialog implements DialogInterface.OnDismissListener {

    final EmClassTable_bak_list bakTable;
    private final int index;

    BakDismissDialog(EmClassTable_bak_list bak_list, int index) {
        this.bakTable = bak_list;
        this.index = index;
    }

    public final void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        ActionManager.getInstance().removeByCode(this.index);
    }
}
