/*
 * Handles a dialog button by dismissing the dialog and marking the panel closed, going back
 * through MainController when the constructor flag is true, and then posting the owner's pending
 * action to its handler.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.MainController;

final class ZxgConfirmClickListener implements DialogInterface.OnClickListener {
	final CBlockAddZXG owner;
	private final boolean shouldRefresh;

	ZxgConfirmClickListener(CBlockAddZXG o, boolean r) {
		owner = o;
		shouldRefresh = r;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			owner.panelOpen = false;
		}
		if (shouldRefresh) {
			MainController.instance.goBackIfLoggedIn();
		}
		if (owner.pendingAction != null) {
			owner.handler.post(owner.pendingAction);
		}
		// The pending action is cleared even when none was set, so one confirm posts it at most
		// once.
		owner.pendingAction = null;
	}
}
