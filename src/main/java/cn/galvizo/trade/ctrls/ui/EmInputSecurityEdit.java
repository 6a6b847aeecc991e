/*
 * A password field beside a caption. applyStyle lays out the label and the EditText and wires the
 * text, key, click and focus listeners, and onRefresh sets the caption from the account name.
 * getAccessInfo and getValueByKey hand out the typed text, getDisplayText always masks it, and
 * isValid checks it against the account's length rule.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/** A labelled password input ("securityedit"): the text is hidden as it is typed. */
public class EmInputSecurityEdit extends EmInputCtrl {
	protected TextView label = null;
	public EditText editText = null;

	public EmInputSecurityEdit(Context context) {
		super(context);
	}

	public EmInputSecurityEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		// Width 0 with weights 3 and 7 splits the row, giving the caption three tenths and the
		// input seven tenths.
		label = createLabel(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		addView(label);
		editText = createValueEdit();
		editText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 7));
		// single line first: setSingleLine after the mask would replace it
		editText.setSingleLine();
		applyInputType(editText, "password", account.getMaxLength());
		addView(editText);
		editText.addTextChangedListener(new SecurityEditTextWatcher(this));
		editText.setOnKeyListener(new SecurityEditKeyListener(this));
		editText.setOnClickListener(new SecurityEditClickListener(this));
		editText.setOnFocusChangeListener(new SecurityEditFocusListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public final void onRefresh() {
		if (account != null && label != null)
			label.setText(account.getName());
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
		return editText == null ? "" : editText.getText().toString();
	}

	/** The password is never shown: six stars. */
	@Override
	public final String getDisplayText() {
		return "******";
	}

	@Override
	public final boolean isValid() {
		if (account == null)
			return true;
		int len = getValueText().length();
		// Empty input always fails. With checkLength on, the length must match exactly, so for a
		// length of 6, "12345" fails and "123456" passes. Without an account the field counts as
		// valid.
		return len > 0 && (!account.checkLength() || len == account.getLength());
	}

	@Override
	public final String getErrorMessage() {
		// The prompt names the account, or uses a fixed word when there is no account or no name.
		return "请输入" + (account != null && account.getName() != null ? account.getName() : "密码") + "！";
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && editText != null) {
			// Null clears the field instead of being written as text.
			editText.setText(value == null ? "" : value);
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

	@Override
	public final boolean isInputEnabled() {
		// Before applyStyle has built the input, the field reports itself disabled.
		return editText != null && editText.isEnabled();
	}

	@Override
	public final void clearData() {
		if (editText != null)
			editText.setText("");
	}
}
