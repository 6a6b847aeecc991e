package com.galvizo.ui;

import android.os.Handler;
import android.os.Message;

final class SpecialTipHandler extends Handler {
	final SWSpecialTip tip;

	SpecialTipHandler(SWSpecialTip tip) {
		this.tip = tip;
	}

	/**
	 * Only message 0 is handled, and it shows the loaded tip data.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.tip.updateViews();
			break;
		default:
			break;
		}

	}
}
