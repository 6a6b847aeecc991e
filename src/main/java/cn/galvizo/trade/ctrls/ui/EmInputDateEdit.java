/*
 * Date entry control: applyStyle builds a label and a non-focusable EditText in weighted rows, and
 * attaches a click listener seeded with today plus the account's day offset. onRefresh fills in
 * the label and the date, defaulting to that offset date formatted with dateFormat, so applyStyle
 * must run first to set dateFormat and create the views. The entered text is read back through
 * getAccessInfo, getValueText and getValueByKey.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;

public class EmInputDateEdit extends EmInputCtrl {
	protected TextView nameView = null;
	protected EditText dateEdit = null;
	protected String dateFormat = null;

	public EmInputDateEdit(Context context) {
		super(context);
	}

	public EmInputDateEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 数据采集接口
	 */
	@Override
	public final KeyValue getAccessInfo() {
		KeyValue kv = new KeyValue();
		// Pairs the account id with the current date text; this needs applyStyle to have created
		// dateEdit.
		kv.key = account.getId();
		kv.value = dateEdit.getText().toString();
		return kv;
	}

	/**
	 * 判断当前控件是否合法。
	 */
	@Override
	public final boolean isValid() {
		// Length is checked only when the account asks for it: empty text fails, and a length
		// other than -1 must match exactly. A yyyyMMdd value has 8 characters, so a length of 8
		// passes and 10 fails.
		if (this.account != null && account.checkLength()) {
			if (this.dateEdit.getText().length() == 0) {
				return false;
			}
			if (this.account.getLength() != -1) {
				if (this.dateEdit.getText().length() != this.account
						.getLength()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public final String getValueText() {
		return this.dateEdit.getText().toString();
	}

	@Override
	public final String getDisplayText() {
		if (account.getUnit() != null) {
			// A unit, when present, is appended after one space.
			return this.dateEdit.getText().toString() + " " + account.getUnit();
		}
		return this.dateEdit.getText().toString();
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String value1) {
		// A null key or value is ignored but still reported as handled; "id_name" sets the label
		// and VALUE sets the date text.
		if (key != null && value != null) {
			if (key.equals("id_name")) {
				nameView.setText(value + "");
			} else if (ControlKeys.VALUE.equals(key)) {
				if (dateEdit != null) {
					dateEdit.setText(value);
				}
			} else {
				return super.setVisibilityConfig(key, value, value1);
			}
		}
		return true;
	}

	/**
	 * 批量输入控件的样式
	 */
	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null) {
			return;
		}
		LayoutParams lp = null;
		// In "auto" width mode the label wraps its text; otherwise it takes weight 7 against the
		// date row's weight 3.
		if ("auto".equals(account.getWidthMode())) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.weight = 7;
		}
		this.nameView = this.createLabel(lp);
		this.addView(nameView);

		lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.weight = 3;

		LinearLayout layout = createRowLayout();
		layout.setLayoutParams(lp);
		lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		lp.weight = 2;

		EditText edittext = new EditText(this.getContext());
		edittext.setLayoutParams(lp);

		edittext.setTextColor(getColorConfig(ControlKeys.valueColor,
				Color.BLACK));
		edittext.setTextSize(getIntSetting(ControlKeys.valueSize, 13));

		edittext.setGravity(getIntValue(ControlKeys.valueGravity,
				Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL));

		applyInputType(edittext, null, -1);
		this.dateEdit = edittext;
		if (account.getSingleLine() != 0) {
			this.dateEdit.setSingleLine();
		}
		// Not focusable, so tapping does not open the keyboard, and the date is chosen through the
		// click listener instead.
		dateEdit.setFocusable(false);
		layout.addView(dateEdit);

		if (account.getDateFormat() == null) {
			// The default format when the account gives none.
			dateFormat = "yyyyMMdd";
		} else {
			dateFormat = account.getDateFormat();
		}
		this.addView(layout);

		// The picker's starting date is computed once, here, and is not refreshed later.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, account.getDayOffset());
		dateEdit.setOnClickListener(new DatePickerClickListener(this, calendar));
		if (!account.isVisible()) {
			this.setVisibility(View.GONE);
		}
	}

	@Override
	public final Object getValueByKey(String key) {
		if (key == null) {
			return null;
		}
		if (ControlKeys.VALUE.equals(key)) {
			return dateEdit.getText().toString();
		} else if (ControlKeys.nameKey.equals(key)) {
			return nameView.getText().toString();
		}
		return super.getValueByKey(key);
	}

	@Override
	public final boolean isInputEnabled() {
		if (dateEdit != null) {
			return dateEdit.isEnabled();
		}
		return false;
	}

	@Override
	public final void onRefresh() {
		if (account != null) {
			if (nameView != null) {
				if (account.getName() != null) {
					nameView.setText(account.getName());
				} else {
					nameView.setText(account.getTitle());
				}
			}
			if (dateEdit != null) {
				// A stored value wins. Otherwise the day of month is shifted by the offset and the
				// calendar rolls it over, so day 1 with an offset of -1 becomes the last day of
				// the previous month.
				if (account.getValue() != null) {
					dateEdit.setText(account.getValue());
				} else {
					Date date = new Date();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					calendar.set(Calendar.DATE,
							calendar.get(Calendar.DATE) + account.getDayOffset());
					date = calendar.getTime();
					SimpleDateFormat formatter = new SimpleDateFormat(
							dateFormat);
					String dateString = formatter.format(date);
					dateEdit.setText(dateString);
				}
			}
		}
	}
}
