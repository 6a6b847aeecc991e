package cn.galvizo.ui;

import android.os.Handler;
import android.os.Message;

/** UI-thread handler of the stock-picking list: message 0 means new rows were merged. */
final class FeatureHandler extends Handler {
	final CBlockChooseStockFeature owner;

	FeatureHandler(CBlockChooseStockFeature o) {
		owner = o;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.updateListViews();
		}
	}
}
