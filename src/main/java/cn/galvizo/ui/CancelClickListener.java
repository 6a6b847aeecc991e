/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whatever button id
 * arrives.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final CBlock block;
	
	CancelClickListener(CBlock cBlock) {
		this.block = cBlock;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
