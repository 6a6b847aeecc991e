/*
 * Builds a label and a single-line input, plus a ListView held in a PopupWindow that lists
 * suggestions. setDataList takes the field named by the input id from each record, keeps the
 * distinct values that start with the trimmed typed text, and then shows or hides the popup.
 * Choosing a row writes that value into the input before the shared item-click listener runs. The
 * value, the validity check and the error mark all use the trimmed input text.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import com.zygj.stock.R;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A text input with a suggestion list ("advancededit"): records given to it (setDataList) whose
 * field (the input id) starts with the typed text are listed in a popup under the input; choosing
 * one puts its value into the input.
 */
public class EmInputAdvancedEdit extends EmInputCtrl {
	protected TextView label = null;
	public EditText editText = null;
	public PopupWindow popup = null;
	private ListView listView = null;
	/**
	 * Distinct suggestion values in record order; they back the list adapter and are rebuilt on
	 * each setDataList.
	 */
	private final ArrayList suggestions = new ArrayList();

	public EmInputAdvancedEdit(Context context) {
		super(context);
	}

	public EmInputAdvancedEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		// Without an account nothing is built, and editText, listView and popup stay null.
		if (account == null)
			return;
		// The label takes weight 3 and the input weight 7, which splits the row 30 to 70.
		label = createLabel(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		addView(label);
		editText = createValueEdit();
		editText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 7));
		applyInputType(editText, account.getInputMask(), account.getMaxLength());
		editText.setSingleLine();
		addView(editText);
		editText.addTextChangedListener(new AdvancedEditTextWatcher(this));
		editText.setOnKeyListener(new AdvancedEditKeyListener(this));
		editText.setOnClickListener(new AdvancedEditClickListener(this));
		editText.setOnFocusChangeListener(new AdvancedEditFocusListener(this));
		listView = new ListView(getContext());
		listView.setBackgroundResource(R.drawable.ctrade_bg_popupwin);
		listView.setOnItemSelectedListener(new AdvancedEditItemSelectedListener(this));
		final AdvancedEditItemClickListener closer = new AdvancedEditItemClickListener(this);
		// The chosen text is set before the call goes to the AdvancedEditItemClickListener, so
		// that listener already sees the chosen value in the input.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView av, View view, int index, long id) {
				// index points into suggestions because the adapter is built over that same list.
				editText.setText(String.valueOf(suggestions.get(index)));
				closer.onItemClick(av, view, index, id);
			}
		});
		popup = new PopupWindow(listView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public final void onRefresh() {
		if (account != null && label != null)
			label.setText(account.getName());
	}

	/** Lists the records whose value starts with the typed text. */
	@Override
	public final void setDataList(Vector list) {
		super.setDataList(list);
		suggestions.clear();
		// An empty input matches every non-empty value, because startsWith("") is true. For
		// example, with typed text "60" and values "600000", "601318", "000001", "600000", the
		// suggestions are "600000" and "601318".
		String typed = editText == null ? "" : editText.getText().toString().trim();
		for (int i = 0; list != null && i < list.size(); i++) {
			String v = ((ValueMap) list.get(i)).getString(account.getId());
			if (v.length() > 0 && v.startsWith(typed) && !suggestions.contains(v))
				suggestions.add(v);
		}
		// Before applyStyle the suggestions are collected but not shown.
		if (listView == null)
			return;
		listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, suggestions));
		// showAsDropDown needs the input attached to a window, and a window token is present only
		// then; with no matches the popup is dismissed if it is open.
		if (suggestions.size() > 0 && editText.getWindowToken() != null)
			popup.showAsDropDown(editText);
		else if (popup.isShowing())
			popup.dismiss();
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
		// The value is valid unless it is required and empty.
		return account == null || !account.isRequired() || getValueText().length() > 0;
	}

	@Override
	public final boolean isErrorHandled(String msg) {
		// The error is marked only in "dropdown" prompt mode; returning false leaves the message
		// to the caller.
		if (!"dropdown".equals(promptMode) || editText == null)
			return false;
		editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ctrade_popup_error, 0);
		return true;
	}

	public final boolean hasErrorMark() {
		// Index 2 of the compound drawables is the right-hand one, which isErrorHandled sets.
		return editText != null && editText.getCompoundDrawables()[2] != null;
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && editText != null) {
			// A null value clears the input rather than showing "null".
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
		// Returns false before applyStyle.
		return editText != null && editText.isEnabled();
	}
}
