/*
 * After each edit, reacts according to the account's fixed length. With no fixed length (-1),
 * every change applies "change"; with a fixed length, only reaching exactly that length does. In
 * both cases a valid value clears the field's compound drawables and refreshes state. In a
 * fixed-length phone field, a first character of 0 is erased as soon as it is typed.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyEditTextWatcher implements TextWatcher {

	ModifyEditTextWatcher(EmInputModifyEdit p0) {
		owner = p0;
	}

	public final void afterTextChanged(Editable editable) {
		String s = editable.toString();
		if (owner.account.getLength() == -1) {
			owner.applyItemValue(owner, "change");
			if (owner.isValid()) {
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				owner.refreshState();
			}
		} else if (owner.account.getLength() != -1 && owner.editText.getText().length() == owner.account.getLength()) {
			owner.applyItemValue(owner, "change");
			if (owner.isValid()) {
				owner.editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				owner.refreshState();
			}
		} else if (owner.account.getLength() != -1 && owner.editText.getText().length() > 0 && "moblie_phone".equals(owner.account.getInputMask())) {
			// a phone number may not start with 0
			String newS = s;
			// Only a one-character "0" is cleared; with length 11, typing "0" empties the field,
			// while "10" is kept.
			if (s.toString().length() == 1 && newS.equals("0"))
				editable.clear();
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	final EmInputModifyEdit owner;
}
