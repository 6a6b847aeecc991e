package cn.galvizo.ui;

import android.view.View;

/** Confirm key of the recommend screen's keypad: closes the keypad. */
final class RecommendInputConfirmListener implements View.OnClickListener {
	final CBlockRecommend owner;

	RecommendInputConfirmListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.removeInputBox();
		v.setPressed(false);
	}
}
