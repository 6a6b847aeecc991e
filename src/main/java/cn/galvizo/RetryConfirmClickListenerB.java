/*
 * Dismisses the dialog, then calls startUpdateCheck on CStock.currentInstance, which must already
 * be non-null when clicked.
 */
package cn.galvizo;

import android.content.DialogInterface;

import cn.galvizo.level2.CStock;

final class RetryConfirmClickListenerB implements DialogInterface.OnClickListener {
	final MainController owner;

	RetryConfirmClickListenerB(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CStock.currentInstance.startUpdateCheck();
	}
}
