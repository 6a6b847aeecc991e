package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed password, so a rebuilt login block shows it again.
 */
final class PasswordWatcher implements TextWatcher {
	final CBlockLogin login;

	PasswordWatcher(CBlockLogin login) {
		this.login = login;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void afterTextChanged(Editable s) {
		login.passwordText = s.toString();
	}
}
