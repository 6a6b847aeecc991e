/*
 * Dismiss listener that removes the backup table's action for the stored code once its dialog
 * closes, whichever way it was closed.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class BakDismissClear implements DialogInterface.OnDismissListener {

    final EmClassTable_bak_list bakTable;
    private final int index;

    BakDismissClear(EmClassTable_bak_list bak_list, int index) {
        this.bakTable = bak_list;
        this.index = index;
    }

    public final void onDismiss(DialogInterface dialog) {
        ActionManager.getInstance().removeByCode(this.index);
    }
}
