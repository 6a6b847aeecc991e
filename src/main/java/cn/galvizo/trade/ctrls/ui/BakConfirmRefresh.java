/*
 * Dialog button listener with the same effect as the confirm click: it dismisses the dialog, then
 * dispatches the request for its code with the backup table as the notified control.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.access.RequestDispatcher;

final class BakConfirmRefresh implements DialogInterface.OnClickListener {

    final EmClassTable_bak_list bakTable;
    private final int index;

    BakConfirmRefresh(EmClassTable_bak_list bak_list, int index) {
        this.bakTable = bak_list;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RequestDispatcher.getInstance().sendAndNotify(this.index, this.bakTable, this.bakTable.getAccessHandlers());
    }
}
