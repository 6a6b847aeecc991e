/*
 * Positive-button handler for ErrorNotifier's blocking dialogs; it only dismisses the dialog,
 * skipping a null one.
 */
package cn.galvizo.trade.error;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

	final ErrorNotifier notifier;
	
	DialogCancelListener(ErrorNotifier notifier) {
		this.notifier = notifier;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
