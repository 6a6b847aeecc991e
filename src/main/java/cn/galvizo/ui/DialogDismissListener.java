/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

@SuppressWarnings("all")
final class DialogDismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
