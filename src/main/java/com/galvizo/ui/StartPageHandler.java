/*
 * Drives the start page from messages: 0 schedules finishing, 1 sets progressBar2 to arg1 when the
 * bar exists, and 2 ends startup. Other codes are ignored.
 */
package com.galvizo.ui;

import android.os.Handler;
import android.os.Message;

final class StartPageHandler extends Handler {
	final SWStartPage page;

	StartPageHandler(SWStartPage page) {
		this.page = page;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SWStartPage.scheduleFinish();
			break;
		case 1:
			if (this.page.progressBar2 != null) {
				this.page.progressBar2.setProgress(msg.arg1);
			}
			break;
		case 2:
			this.page.onStartDone();
		}

	}
}
