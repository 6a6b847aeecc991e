/*
 * On the UI thread, shows a logging-in hint, starts the login and marks the start page as started.
 */
package com.galvizo.ui;

final class StartLoginRunnable implements Runnable {
	final StartProgressRunnable progressTask;

	StartLoginRunnable(StartProgressRunnable progressTask) {
		this.progressTask = progressTask;
	}

	public final void run() {
		this.progressTask.page.hintView.setText("正在登录...");
		this.progressTask.page.startLogin();
		this.progressTask.page.started = true;
	}
}
