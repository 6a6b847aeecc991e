/*
 * On completion, hands the summary read from the alert's quoteBlock back to that same alert's
 * showSummary.
 */
package com.galvizo.ui;

import cn.galvizo.ui.ActionCallback;

final class AlertCallback implements ActionCallback {
	final SWAlert alert;

	AlertCallback(SWAlert alert) {
		this.alert = alert;
	}

	public final void onComplete() {
		this.alert.showSummary(this.alert.quoteBlock.getSummary());
	}
}
