package cn.galvizo.level2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.galvizo.MainController;

/**
 * The activity's handler; the push service replies to it (replyMessenger). A message with
 * what 1 carries a pushed notice (title, content) that is shown over the current screen.
 */
final class StockHandler extends Handler {
	private final CStock stock;

	StockHandler(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 1 && data != null && data.getString("title") != null && data.getString("content") != null
				&& MainController.instance != null) {
			stock.showAlert(MainController.instance.currentBlock, data.getString("title"), data.getString("content"), 0, "");
		} else {
			super.handleMessage(msg);
		}
	}
}
