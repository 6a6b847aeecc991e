/*
 * Stops the connect timer, if any, then shows the site screen's alert saying the connection
 * failed, with a close button.
 */
package com.galvizo.ui;

final class ConnectFailRunnable implements Runnable {
	final SwSiteSelection site;

	ConnectFailRunnable(SwSiteSelection site) {
		this.site = site;
	}

	public final void run() {
		if (this.site.connectTimer != null) {
			this.site.connectTimer.cancel();
		}

		this.site.showAlert("连接失败!", "关闭");
	}
}
