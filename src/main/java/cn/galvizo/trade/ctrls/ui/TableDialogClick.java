/*
 * Dialog button listener that dismisses the table's dialog and then removes the pending action for
 * the stored code from ActionManager.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class TableDialogClick implements DialogInterface.OnClickListener {

    final EmClassTable table;
    private final int index;

    TableDialogClick(EmClassTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActionManager.getInstance().removeByCode(this.index);
    }
}
