package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

/** Touching the phone field opens the number keypad (style 1) bound to it, 11 digits at most. */
final class RecommendPhoneTouchListener implements View.OnTouchListener {
	final CBlockRecommend owner;

	RecommendPhoneTouchListener(CBlockRecommend o) {
		owner = o;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.requestFocus();
			owner.showInputBox(owner.phoneInput, 1, 11);
		}
		return true;
	}
}
