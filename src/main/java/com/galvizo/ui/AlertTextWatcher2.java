/*
 * Keeps the alert's lowerDefault in step with an edited field and ticks fallCheck whenever that
 * field holds text.
 */
package com.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AlertTextWatcher2 implements TextWatcher {
	final SWAlert alert;

	AlertTextWatcher2(SWAlert alert) {
		this.alert = alert;
	}

	/**
	 * Runs after each edit. Empty text unchecks fallCheck, so clearing the field undoes the tick,
	 * and lowerDefault becomes "".
	 */
	public final void afterTextChanged(Editable editable) {
		this.alert.lowerDefault = editable.toString();
		if (editable.length() > 0) {
			this.alert.fallCheck.setChecked(true);
		} else {
			this.alert.fallCheck.setChecked(false);
		}

	}

	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
