/*
 * On any touch, sets the static presetInput to "true" and binds the input box if none exists. It
 * then attaches a ZxgCloseClickListener to the input box and focuses the touched view.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ZxgTouchListener implements View.OnTouchListener {
	final CBlockAddZXG owner;

	ZxgTouchListener(CBlockAddZXG o) {
		owner = o;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		CBlockAddZXG.presetInput = "true";
		if (owner.inputBox == null) {
			owner.bindInput(owner.inputEdit);
		}
		if (owner.inputBox != null) {
			owner.inputBox.setCloseClickListener(new ZxgCloseClickListener(this));
		}
		v.requestFocus();
		// Returning true consumes the event, so the view's own onTouchEvent doesn't run.
		return true;
	}
}
