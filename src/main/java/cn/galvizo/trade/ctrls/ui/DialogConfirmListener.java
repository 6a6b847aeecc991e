/*
 * On the confirm button, dismisses the dialog and asks RequestDispatcher to send the request for
 * dialogId, passing the owning control and its access handlers for notification.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;

import cn.galvizo.trade.access.RequestDispatcher;

final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {

	DialogConfirmListener(EmClassCtrl ctrl, int i) {
		owner = ctrl;
		dialogId = i;
	}

	public final void onClick(DialogInterface dialoginterface, int which) {
		if (dialoginterface != null) {
			dialoginterface.dismiss();
			RequestDispatcher.getInstance().sendAndNotify(dialogId, owner, owner.getAccessHandlers());
		}
	}

	final EmClassCtrl owner;
	private final int dialogId;
}
