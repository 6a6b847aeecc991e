package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import com.zygj.stock.R;

/**
 * A labelled text input ("edit"): the label is the input's id_name, the value its field (the input
 * id). Typing fires "change" (once the text reaches maxlen when one is set), the delete key
 * "delete", focus "focused"/"unFocused", a tap "click".
 */
public class EmInputEdit extends EmInputCtrl {
	protected TextView label = null;
	public EditText editText = null;
	/** Times the complete value was changed (a value of maxlen characters was typed). */
	public int changeCount = 0;

	public EmInputEdit(Context context) {
		super(context);
	}

	public EmInputEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		LayoutParams lp = "auto".equals(account.getWidthMode()) ? new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT) : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
		label = createLabel(lp);
		addView(label);
		editText = createValueEdit();
		editText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 7));
		applyInputType(editText, account.getInputMask(), account.getMaxLength());
		if (account.getSingleLine() != 0)
			editText.setSingleLine();
		addView(editText);
		editText.addTextChangedListener(new EditTextWatcher(this));
		editText.setOnKeyListener(new EditKeyListener(this));
		editText.setOnClickListener(new EditClickListener(this));
		editText.setOnFocusChangeListener(new EditFocusListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		if (account == null || label == null)
			return;
		label.setText(account.getName());
		if (account.getValue() != null && editText.getText().length() == 0)
			editText.setText(account.getValue());
	}

	/** The typed text, trimmed. */
	public final String getInputText() {
		return editText == null ? "" : editText.getText().toString().trim();
	}

	@Override
	public KeyValue getAccessInfo() {
		if (account == null)
			return null;
		KeyValue kv = new KeyValue();
		kv.key = account.getId();
		kv.value = getInputText();
		return kv;
	}

	@Override
	public final String getValueText() {
		return getInputText();
	}

	@Override
	public final String getDisplayText() {
		return account != null && account.getUnit() != null ? getInputText() + " " + account.getUnit() : getInputText();
	}

	@Override
	public boolean isValid() {
		if (account == null)
			return true;
		int len = getInputText().length();
		if (account.isRequired() && len == 0)
			return false;
		return !(account.checkLength() && len != 0 && len != account.getLength());
	}

	@Override
	public String getErrorMessage() {
		return "请输入正确的" + (account != null && account.getName() != null ? account.getName() : "内容") + "！";
	}

	/** In dropdown prompt mode the error is marked on the input itself. */
	@Override
	public final boolean isErrorHandled(String msg) {
		if (!"dropdown".equals(promptMode) || editText == null)
			return false;
		editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ctrade_popup_error, 0);
		return true;
	}

	/** An error mark is shown on the input. */
	public final boolean hasErrorMark() {
		return editText != null && editText.getCompoundDrawables()[2] != null;
	}

	@Override
	public boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && editText != null) {
			editText.setText(value == null ? "" : value);
			editText.setSelection(editText.getText().length());
			return true;
		}
		if ("id_name".equals(key) && label != null) {
			label.setText(value);
			return true;
		}
		return super.setVisibilityConfig(key, value, accessKey);
	}

	/** A record holding this input's field fills it (a code passed in, a remembered login). */
	@Override
	public void setAccessHandler(ValueMap handler) {
		super.setAccessHandler(handler);
		if (handler != null && account != null && handler.containsKey(account.getId()))
			setVisibilityConfig(ControlKeys.VALUE, handler.getString(account.getId()), null);
	}

	@Override
	public Object getValueByKey(String key) {
		if (ControlKeys.VALUE.equals(key))
			return getInputText();
		return super.getValueByKey(key);
	}

	@Override
	public final boolean isInputEnabled() {
		return editText != null && editText.isEnabled();
	}

	@Override
	public final void clearData() {
		if (editText != null)
			editText.setText("");
	}
}
