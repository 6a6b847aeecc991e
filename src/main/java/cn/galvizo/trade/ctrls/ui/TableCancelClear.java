/*
 * Cancel listener for the table's dialog that removes the action stored under the given code from
 * the shared ActionManager.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class TableCancelClear implements DialogInterface.OnCancelListener {

    final EmClassTable table;
    private final int index;

    TableCancelClear(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onCancel(DialogInterface dialog) {
        ActionManager.getInstance().removeByCode(this.index);
    }
}
