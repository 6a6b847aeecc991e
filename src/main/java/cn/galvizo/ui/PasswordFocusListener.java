package cn.galvizo.ui;

import android.view.View;

/**
 * The password field got or lost the focus; with the focus the on-screen keyboard opens for 6 digits.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	final CBlockLogin login;

	PasswordFocusListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		login.passwordFocused = hasFocus;
		if (hasFocus) {
			login.showInputPanel(login.passwordEdit, 6);
		}
	}
}
