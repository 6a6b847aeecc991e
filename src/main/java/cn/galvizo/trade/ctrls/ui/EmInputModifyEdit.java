/*
 * Builds a row with a label, an input and a button at weights 3, 5 and 2, which split it 30, 50
 * and 20. The input starts disabled and grey. ModifyButtonClickListener handles the button, and
 * setReadOnlyStyle switches the look. refreshState clears the error mark and, while the input is
 * enabled, lets the button save only a valid value. The text, key, click and focus events go to
 * their own listener classes.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/**
 * A labelled value that is read-only until its "修改" button is pressed ("modifyedit"); the button
 * then reads "保存" and checks the value (email, mobile phone, fixed length) before locking it again.
 */
public class EmInputModifyEdit extends EmInputCtrl {
	protected TextView label = null;
	public EditText editText = null;
	public Button modifyButton = null;

	public EmInputModifyEdit(Context context) {
		super(context);
	}

	public EmInputModifyEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		label = createLabel(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		addView(label);
		editText = createValueEdit();
		editText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
		applyInputType(editText, account.getInputMask(), account.getMaxLength());
		editText.setSingleLine();
		// The input starts disabled and in the read-only style, so the value cannot change until
		// the button is pressed.
		editText.setEnabled(false);
		setReadOnlyStyle(editText, true);
		addView(editText);
		modifyButton = createButton(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		modifyButton.setText("修改");
		modifyButton.setOnClickListener(new ModifyButtonClickListener(this));
		addView(modifyButton);
		editText.addTextChangedListener(new ModifyEditTextWatcher(this));
		editText.setOnKeyListener(new ModifyEditKeyListener(this));
		editText.setOnClickListener(new ModifyEditClickListener(this));
		editText.setOnFocusChangeListener(new ModifyEditFocusListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	/** Read-only values are shown without the edit frame, in grey. */
	public final void setReadOnlyStyle(EditText edit, boolean readOnly) {
		// The editable look is a white background with valueColor text (default black); the
		// read-only look is a transparent background with grey text.
		edit.setBackgroundColor(readOnly ? Color.TRANSPARENT : Color.WHITE);
		edit.setTextColor(readOnly ? Color.GRAY : getColorConfig(ControlKeys.valueColor, Color.BLACK));
	}

	/** Takes the error mark down and lets the value be saved only while it is valid. */
	public final void refreshState() {
		// resetValidity runs before the check, so the old mark goes away even when the value is
		// still invalid.
		resetValidity();
		// While the input is disabled the button keeps its state, so it can still start editing.
		if (modifyButton != null && editText.isEnabled())
			modifyButton.setEnabled(isValid());
	}

	@Override
	public final void onRefresh() {
		if (account == null || label == null)
			return;
		label.setText(account.getName());
		// The value is filled only while empty, so a refresh keeps edits that are in progress.
		if (account.getValue() != null && editText.getText().length() == 0)
			editText.setText(account.getValue());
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
		return editText == null ? "" : editText.getText().toString().trim();
	}

	@Override
	public final boolean isValid() {
		// A length of -1 means any length is accepted; with a length of 6, "12345" is invalid and
		// "123456" is valid.
		return account == null || account.getLength() == -1 || getValueText().length() == account.getLength();
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && editText != null) {
			// setText also calls ModifyEditTextWatcher; a null value clears the input.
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
}
