/*
 * Builds a label and a horizontal RadioGroup with one button per account item. Button ids are the
 * item index plus 1, and selected() turns an id back into an index. The value is the chosen item's
 * value and the display text is its name. VALUE and SELECTED_INDEX configs check the matching
 * button, choosing fires RadioGroupCheckListener, and a tap fires RadioGroupClickListener.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import java.util.Vector;

/**
 * A choice among the input's items ("radiogroup"): one radio button per item (its id_name), the
 * value is the chosen item's value; choosing fires "select", a tap "click".
 */
public class EmInputRadioGroup extends EmInputCtrl {
	protected TextView label = null;
	protected RadioGroup group = null;
	/**
	 * The list stays empty until applyStyle replaces it with the account's items, so until then
	 * every lookup gives "".
	 */
	private Vector items = new Vector();

	public EmInputRadioGroup(Context context) {
		super(context);
	}

	public EmInputRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		label = createLabel(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		addView(label);
		group = createRadioGroup(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 7), HORIZONTAL);
		items = account.getItems();
		for (int i = 0; i < items.size(); i++) {
			RadioButton b = createRadioButton(new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT), ((AccessItem) items.get(i)).getName());
			// Ids start at 1, so subtracting 1 in selected() gives the item index back.
			b.setId(i + 1);
			group.addView(b);
		}
		// An in-range default index picks that item; anything else picks the first. For example, a
		// default of 5 with 3 items checks id 1.
		int focus = account.getDefaultIndex();
		if (items.size() > 0)
			group.check(focus >= 0 && focus < items.size() ? focus + 1 : 1);
		addView(group);
		group.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
		group.setOnClickListener(new RadioGroupClickListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public final void onRefresh() {
		if (account != null && label != null)
			label.setText(account.getName());
	}

	private int selected() {
		// getCheckedRadioButtonId returns -1 when nothing is checked, so this gives -2, which the
		// range checks treat as no choice.
		return group == null ? -1 : group.getCheckedRadioButtonId() - 1;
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
		int i = selected();
		return i >= 0 && i < items.size() ? ((AccessItem) items.get(i)).getValue() : "";
	}

	@Override
	public final String getDisplayText() {
		int i = selected();
		return i >= 0 && i < items.size() ? ((AccessItem) items.get(i)).getName() : "";
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if ((ControlKeys.VALUE.equals(key) || ControlKeys.SELECTED_INDEX.equals(key)) && group != null) {
			// The loop checks every match in turn, so when two items share a value the later one
			// ends up checked. With no match the selection stays the same, but the config still
			// counts as handled.
			for (int i = 0; i < items.size(); i++) {
				boolean hit = ControlKeys.VALUE.equals(key) ? String.valueOf(value).equals(((AccessItem) items.get(i)).getValue())
						: String.valueOf(i).equals(value);
				if (hit)
					group.check(i + 1);
			}
			return true;
		}
		return super.setVisibilityConfig(key, value, accessKey);
	}

	@Override
	public final Object getValueByKey(String key) {
		if (ControlKeys.VALUE.equals(key))
			return getValueText();
		if (ControlKeys.SELECTED_INDEX.equals(key))
			return Integer.valueOf(selected());
		return super.getValueByKey(key);
	}
}
