/*
 * Dialog button listener for a control: it dismisses the dialog, removes the action under the
 * stored code, then nulls the control's list dialog and access task references.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.action.ActionManager;

final class CtrlConfirmClick implements DialogInterface.OnClickListener {

    final EmClassCtrl ctrl;
    private final int index;

    CtrlConfirmClick(EmClassCtrl ctrl, int index) {
        this.ctrl = ctrl;
        this.index = index;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActionManager.getInstance().removeByCode(this.index);
        this.ctrl.listDialog = null;
        this.ctrl.accessTask = null;
    }
}
