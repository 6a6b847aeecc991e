/*
 * Sends the register SMS request with the owner's password field, which readData filled with the
 * spare number.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class SearchPwdClickListener implements View.OnClickListener {
	final CBlockSystemSearchPWD owner;
	SearchPwdClickListener (CBlockSystemSearchPWD block) {
		owner = block;
	}

	@Override
	public final void onClick(View v) {
		owner.sendRegisterSms(owner.password);
	}
}
