/*
 * Handles Back on a dialog. On the first press only (repeat count 0), it removes the action
 * registered under dialogId from ActionManager and clears the owner's accessTask and listDialog.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.galvizo.trade.action.ActionManager;

final class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {

	DialogKeyListener(EmClassCtrl ctrl, int i) {
		owner = ctrl;
		dialogId = i;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
			ActionManager.getInstance().removeByCode(dialogId);
			owner.accessTask = null;
			owner.listDialog = null;
		}
		// Returning false lets the dialog's default Back handling still run.
		return false;
	}

	final EmClassCtrl owner;
	private final int dialogId;
}
