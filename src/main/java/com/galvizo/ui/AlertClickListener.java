/*
 * Forwards any click on its view to SWAlert.onAlertClick with the alert given at construction.
 */
package com.galvizo.ui;

import android.view.View;

final class AlertClickListener implements View.OnClickListener {
	final SWAlert alert;

	AlertClickListener(SWAlert alert) {
		this.alert = alert;
	}

	public final void onClick(View view) {
		SWAlert.onAlertClick(this.alert);
	}
}
