package com.galvizo.ui;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
	final SWRegisterPage page;

	RegisterSubmitListener(SWRegisterPage page) {
		this.page = page;
	}

	/**
	 * Hands submission to the static SWRegisterPage.submitRegister.
	 */
	public final void onClick(View view) {
		SWRegisterPage.submitRegister(this.page);
	}
}
