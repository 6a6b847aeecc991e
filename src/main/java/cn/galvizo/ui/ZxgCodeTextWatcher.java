/*
 * Watches the code input and copies every edit to the static presetInput. A search starts on its
 * own once the text is exactly 4 characters that isAlphabetic accepts, or exactly 6 that isNumeric
 * accepts, and the input box is removed first.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.StockUtils;

final class ZxgCodeTextWatcher implements TextWatcher {
	final CBlockAddZXG owner;

	ZxgCodeTextWatcher(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		CBlockAddZXG.presetInput = s.toString();
		// Other lengths only update presetInput. For example, "12345" waits, while "123456"
		// searches if isNumeric accepts it.
		if (s.toString() != null && s.toString().length() == 4) {
			if (StockUtils.isAlphabetic(s.toString())) {
				owner.removeInputBox();
				owner.performSearch();
			}
		} else if (s.toString() != null && s.toString().length() == 6) {
			if (StockUtils.isNumeric(s.toString())) {
				owner.removeInputBox();
				owner.performSearch();
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
