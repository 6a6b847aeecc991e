/*
 * Applies the "click" event to the owning security-edit input whenever its view is tapped.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class SecurityEditClickListener implements View.OnClickListener {

	SecurityEditClickListener(EmInputSecurityEdit securityEdit) {
		owner = securityEdit;
	}

	public final void onClick(View view) {
		owner.applyItemValue(owner, "click");
	}

	final EmInputSecurityEdit owner;
}
