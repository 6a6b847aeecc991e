/*
 * Refresh button listener with the same steps as the confirm click: it dismisses the dialog, then
 * dispatches the stored code's request to the table and its access handlers.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.access.RequestDispatcher;

final class TableConfirmRefresh implements DialogInterface.OnClickListener {

    final EmClassTable table;
    private final int index;

    TableConfirmRefresh(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RequestDispatcher.getInstance().sendAndNotify(this.index, this.table, this.table.getAccessHandlers());
    }
}
