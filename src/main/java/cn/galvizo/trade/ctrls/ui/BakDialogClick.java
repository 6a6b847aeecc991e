/*
 * Dialog button listener that closes the backup table's dialog and then removes the action held
 * under the stored code from the shared ActionManager.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class BakDialogClick implements DialogInterface.OnClickListener {

    final EmClassTable_bak_list bakTable;
    private final int index;

    BakDialogClick(EmClassTable_bak_list bak_list, int index) {
        this.bakTable = bak_list;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActionManager.getInstance().removeByCode(this.index);
    }
}
