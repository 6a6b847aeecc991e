/*
 * Closes the dialog on any button press; the button id passed in does not change the outcome.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final CBlock block;
	
	DismissClickListener(CBlock cBlock) {
		this.block = cBlock;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
