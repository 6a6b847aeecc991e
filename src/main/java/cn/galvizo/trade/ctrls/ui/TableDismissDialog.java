/*
 * Dismiss listener that calls dismiss on the closing dialog, then removes the action held under
 * the stored code from ActionManager.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class TableDismissDialog implements DialogInterface.OnDismissListener {

    final EmClassTable table;
    private final int index;

    TableDismissDialog(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        ActionManager.getInstance().removeByCode(this.index);
    }
}
