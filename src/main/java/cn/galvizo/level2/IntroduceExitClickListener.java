package cn.galvizo.level2;

import android.content.DialogInterface;

/** "退出"/"取消" on the data-charge notice: the app is left. */
final class IntroduceExitClickListener implements DialogInterface.OnClickListener {
	final CStock stock;

	IntroduceExitClickListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CStock.exitApplication();
	}
}
