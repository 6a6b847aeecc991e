/*
 * Dismisses the dialog whose button was clicked, whichever button that was; a null dialog is
 * ignored.
 */
package com.galvizo.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final SWRegisterPage page;

	DialogDismissListener(SWRegisterPage page) {
		this.page = page;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}

	}
}
