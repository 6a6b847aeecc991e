/*
 * Raises a "change" event on the checkbox control for every checked-state change, whether it
 * becomes checked or unchecked.
 */
package cn.galvizo.trade.ctrls.ui;

import android.widget.CompoundButton;

final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener
{	
	final EmInputCheckBox checkBox;
	
	CheckBoxChangeListener(EmInputCheckBox checkBox)
	{
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		checkBox.applyItemValue(checkBox, "change");
	}
	
}
