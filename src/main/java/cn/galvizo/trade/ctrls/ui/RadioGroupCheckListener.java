/*
 * Applies the "select" event to the owning radio group input whenever its checked button changes,
 * whatever id is passed in.
 */
package cn.galvizo.trade.ctrls.ui;

import android.widget.RadioGroup;

final class RadioGroupCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	RadioGroupCheckListener(EmInputRadioGroup p0) {
		owner = p0;
	}

	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		owner.applyItemValue(owner, "select");
	}

	final EmInputRadioGroup owner;
}
