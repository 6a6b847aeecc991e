/*
 * Wires a view's click to the register page; no form data is read or sent here.
 */
package com.galvizo.ui;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
	final SWRegisterPage page;

	RegisterSubmitListener(SWRegisterPage page) {
		this.page = page;
	}

	/**
	 * Shows the registration help.
	 */
	public final void onClick(View view) {
		this.page.showRegisterHelp();
	}
}
