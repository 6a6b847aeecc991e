/*
 * Dismiss listener that removes the table's action for the stored code whenever its dialog closes,
 * whether by button, cancel or code.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class TableDismissCallback implements DialogInterface.OnDismissListener {

    final EmClassTable table;
    private final int index;

    TableDismissCallback(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onDismiss(DialogInterface dialog) {
        ActionManager.getInstance().removeByCode(this.index);
    }
}
