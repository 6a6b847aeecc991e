package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed phone number, so a rebuilt recommend screen shows it again. */
final class RecommendPhoneWatcher implements TextWatcher {
	final CBlockRecommend owner;

	RecommendPhoneWatcher(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		CBlockRecommend.phoneText = s.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
