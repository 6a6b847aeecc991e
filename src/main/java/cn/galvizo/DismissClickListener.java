/*
 * Dialog button handler whose only effect is to dismiss the dialog it was clicked in.
 */
package cn.galvizo;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MainController owner;

	DismissClickListener(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
