/*
 * Wraps one CheckBox whose checked state is the control's value, reported as "1" or "0". The
 * starting state and any VALUE config both pass through isTrue, and change events go to
 * CheckBoxChangeListener. The text comes from the name on refresh.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/** A check box ("checkbox") with the input's id_name as its text; value "1" checked, "0" not; a change fires "change". */
public class EmInputCheckBox extends EmInputCtrl {
	protected CheckBox checkBox = null;

	public EmInputCheckBox(Context context) {
		super(context);
	}

	public EmInputCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		checkBox = new CheckBox(getContext());
		// The text colour comes from labelColor, with opaque black as the default.
		checkBox.setTextColor(getColorConfig(ControlKeys.labelColor, 0xFF000000));
		checkBox.setChecked(isTrue(account.getValue()));
		addView(checkBox);
		checkBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	private static boolean isTrue(String v) {
		// "1" and "true" in any case check the box; null, "yes" or "0" leave it unchecked. Calling
		// equals on the literals keeps a null value from throwing.
		return "1".equals(v) || "true".equalsIgnoreCase(v);
	}

	@Override
	public final void onRefresh() {
		// The caption is set on refresh, not when the box is built.
		if (account != null && checkBox != null)
			checkBox.setText(account.getName());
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
		// Returns "0" before applyStyle as well as when the box is unchecked.
		return checkBox != null && checkBox.isChecked() ? "1" : "0";
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && checkBox != null) {
			// setChecked calls the change listener only when the state actually changes.
			checkBox.setChecked(isTrue(value));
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
