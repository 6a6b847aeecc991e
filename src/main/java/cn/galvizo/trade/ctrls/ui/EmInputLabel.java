/*
 * Shows a label in 30% of the row and a read-only value in 70%. The value starts from the account
 * value on refresh if it is still empty, and later comes from VALUE configs. Text changes go to
 * LabelTextWatcher and taps go to LabelClickListener. Unlike the edit inputs, the value is read
 * without trimming.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/** A labelled read-only value ("label"), set by scripts or replies; a tap fires "click". */
public class EmInputLabel extends EmInputCtrl {
	protected TextView label = null;
	public TextView textView = null;

	public EmInputLabel(Context context) {
		super(context);
	}

	public EmInputLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		label = createLabel(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		addView(label);
		textView = createValueView();
		textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 7));
		addView(textView);
		textView.addTextChangedListener(new LabelTextWatcher(this));
		textView.setOnClickListener(new LabelClickListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public final void onRefresh() {
		if (account == null || label == null)
			return;
		label.setText(account.getName());
		// The value is filled only while empty, so a refresh keeps text that a script or reply has
		// already set.
		if (account.getValue() != null && textView.getText().length() == 0)
			textView.setText(account.getValue());
	}

	@Override
	public final KeyValue getAccessInfo() {
		if (account == null)
			return null;
		KeyValue kv = new KeyValue();
		kv.key = account.getId();
		kv.value = getValueText();
		return kv;
	}

	@Override
	public final String getValueText() {
		// The text is not trimmed, so spaces set by a reply are kept.
		return textView == null ? "" : textView.getText().toString();
	}

	@Override
	public final String getDisplayText() {
		// A unit is added after a space, so the value "100" with unit "kg" shows as "100 kg".
		return account != null && account.getUnit() != null ? getValueText() + " " + account.getUnit() : getValueText();
	}

	/** An error mark is shown beside the value. */
	public final boolean hasErrorMark() {
		// Index 2 of the compound drawables is the right-hand one.
		return textView != null && textView.getCompoundDrawables()[2] != null;
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && textView != null) {
			// setText also calls LabelTextWatcher; a null value clears the text.
			textView.setText(value == null ? "" : value);
			return true;
		}
		// An "id_name" config renames the label.
		if ("id_name".equals(key) && label != null) {
			label.setText(value);
			return true;
		}
		return super.setVisibilityConfig(key, value, accessKey);
	}

	@Override
	public final Object getValueByKey(String key) {
		if (ControlKeys.VALUE.equals(key))
			return getValueText();
		return super.getValueByKey(key);
	}
}
