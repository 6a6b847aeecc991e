/*
 * Builds one centred button at least 160 pixels wide and hands its taps to ButtonClickListener.
 * The caption is set on refresh from the label text, else the name, and a VALUE config replaces
 * it.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/** A button ("button") with the text of btnlabel (else id_name); a tap fires "click". */
public class EmInputButton extends EmInputCtrl {
	protected Button button = null;

	public EmInputButton(Context context) {
		super(context);
	}

	public EmInputButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		// Without an account no button is built, so isInputEnabled reports false.
		if (account == null)
			return;
		setGravity(Gravity.CENTER);
		button = createButton(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		button.setMinWidth(160);
		addView(button);
		button.setOnClickListener(new ButtonClickListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public final void onRefresh() {
		if (account != null && button != null)
			button.setText(account.getLabelText() != null ? account.getLabelText() : account.getName());
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		// A VALUE config changes only the caption; every other key goes to the base class.
		if (ControlKeys.VALUE.equals(key) && button != null) {
			button.setText(value);
			return true;
		}
		return super.setVisibilityConfig(key, value, accessKey);
	}

	@Override
	public final boolean isInputEnabled() {
		return button != null && button.isEnabled();
	}
}
