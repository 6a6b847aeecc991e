package cn.galvizo.ui;

import android.view.View;

/**
 * The phone field got or lost the focus; with the focus the on-screen keyboard opens for 11 digits.
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
	final CBlockLogin login;

	UsernameFocusListener(CBlockLogin login) {
		this.login = login;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		login.usernameFocused = hasFocus;
		if (hasFocus) {
			login.showInputPanel(login.usernameEdit, 11);
		}
	}
}
