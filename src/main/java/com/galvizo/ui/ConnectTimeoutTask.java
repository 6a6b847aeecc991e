package com.galvizo.ui;

import java.util.TimerTask;

/**
 * Fires on the timer thread once the request timeout of an SW page has passed, then runs again on
 * the UI thread to close the progress and tell the user.
 */
final class ConnectTimeoutTask extends TimerTask {
	final SWGuiBase page;
	private boolean onUiThread;

	ConnectTimeoutTask(SWGuiBase page) {
		this.page = page;
	}

	public final void run() {
		if (!onUiThread) {
			onUiThread = true;
			page.post(this);
			return;
		}
		if (page.progressDialog != null) {
			page.progressDialog.dismiss();
		}
		page.showAlert("连接超时!", "关闭");
	}
}
