/*
 * After each edit, if the owner's value is valid, clears the field's compound drawables and resets
 * its validity. An invalid value leaves both unchanged, and the other two watcher callbacks do
 * nothing.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SecurityEditTextWatcher implements TextWatcher {

	SecurityEditTextWatcher(EmInputSecurityEdit p0) {
		owner = p0;
	}

	public final void afterTextChanged(Editable editable) {
		if (owner.isValid()) {
			owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			owner.resetValidity();
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	final EmInputSecurityEdit owner;
}
