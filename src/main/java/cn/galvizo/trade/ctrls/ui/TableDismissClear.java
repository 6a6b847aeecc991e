/*
 * Dismiss listener that clears the ActionManager entry for the stored code once the table's dialog
 * has closed by any path.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class TableDismissClear implements DialogInterface.OnDismissListener {

    final EmClassTable table;
    private final int index;

    TableDismissClear(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onDismiss(DialogInterface dialog) {
        ActionManager.getInstance().removeByCode(this.index);
    }
}
