package cn.galvizo.level2;

import android.content.DialogInterface;

/** "确定" on the exit question: saves everything and ends the app. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final CStock stock;

	ExitConfirmListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CStock.exitApplication();
	}
}
