package cn.galvizo.level2;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;

/** The data-charge notice closed without consent ends the app. */
final class IntroduceKillClickListener implements DialogInterface.OnDismissListener {
	final CStock stock;

	IntroduceKillClickListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!StockUtils.introDone) {
			CStock.exitApplication();
		}
	}
}
