/*
 * Dialog button handler that dismisses the dialog, then calls startUpdateCheck on
 * CStock.currentInstance, which must be set.
 */
package cn.galvizo;

import android.content.DialogInterface;

import cn.galvizo.level2.CStock;

final class RetryConfirmClickListener implements DialogInterface.OnClickListener {
	final MainController owner;

	RetryConfirmClickListener(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CStock.currentInstance.startUpdateCheck();
	}
}
