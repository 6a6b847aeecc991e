/*
 * Calls resetValidity on the owner on every focus change, whether focus is gained or lost.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class SecurityEditFocusListener implements View.OnFocusChangeListener {

	SecurityEditFocusListener(EmInputSecurityEdit p0) {
		owner = p0;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		owner.resetValidity();
	}

	final EmInputSecurityEdit owner;
}
