/*
 * Sends the registration SMS to the chosen operator number. When none is set, it shows a long
 * toast asking the user to pick an operator.
 */
package com.galvizo.ui;

import android.view.View;
import android.widget.Toast;

final class OperatorSubmitListener implements View.OnClickListener {
	final SWRegisterPage page;

	OperatorSubmitListener(SWRegisterPage page) {
		this.page = page;
	}

	public final void onClick(View view) {
		if (this.page.selectedOperator != null && this.page.selectedOperator.length() > 0) {
			this.page.sendRegisterSms(this.page.selectedOperator);
		} else {
			Toast.makeText(this.page.getContext(), "请选择运营商", 1).show();
		}

	}
}
