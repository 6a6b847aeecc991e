package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Closes the keypad once a full 11-digit phone number has been typed. */
final class RecommendPhoneInputWatcher implements TextWatcher {
	final CBlockRecommend owner;

	RecommendPhoneInputWatcher(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() == 11) {
			owner.removeInputBox();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
