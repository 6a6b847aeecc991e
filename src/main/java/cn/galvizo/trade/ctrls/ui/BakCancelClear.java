/*
 * Dialog cancel listener that removes the pending action registered under the given code from the
 * shared ActionManager when the backup table's dialog is cancelled.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class BakCancelClear implements DialogInterface.OnCancelListener {

    final EmClassTable_bak_list bakTable;
    private final int index;

    BakCancelClear(EmClassTable_bak_list bak_list, int index) {
        this.bakTable = bak_list;
        this.index = index;
    }

    public final void onCancel(DialogInterface dialog) {
        ActionManager.getInstance().removeByCode(this.index);
    }
}
