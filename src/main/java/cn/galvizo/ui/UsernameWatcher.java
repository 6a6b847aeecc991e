package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed phone number, so a rebuilt login block shows it again.
 */
final class UsernameWatcher implements TextWatcher {
	final CBlockLogin login;

	UsernameWatcher(CBlockLogin login) {
		this.login = login;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void afterTextChanged(Editable s) {
		login.usernameText = s.toString();
	}
}
