/*
 * Sends the change-password request through submit only when isValid passes; otherwise the click
 * does nothing.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class ChangePwdSubmitListener implements View.OnClickListener {
	final CBlockChangePwd owner;
	ChangePwdSubmitListener (CBlockChangePwd block) {
		owner = block;
	}
	@Override
	public final void onClick(View v) {
		if(owner.isValid()) {
			owner.submit();
		}
	}
}
