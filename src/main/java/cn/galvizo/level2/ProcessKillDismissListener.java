package cn.galvizo.level2;

import android.content.DialogInterface;

/** The download progress closed: the app ends so the new version can be installed over it. */
final class ProcessKillDismissListener implements DialogInterface.OnDismissListener {
	final CStock stock;

	ProcessKillDismissListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		CStock.exitApplication();
	}
}
