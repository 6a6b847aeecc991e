/*
 * Reports focus changes of an advanced edit as "focused" or "unFocused" events, then resets its
 * validity state.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class AdvancedEditFocusListener implements View.OnFocusChangeListener
{
	final EmInputAdvancedEdit edit;
	
	AdvancedEditFocusListener(EmInputAdvancedEdit edit)
	{
		this.edit = edit;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			edit.applyItemValue(edit, "focused");
		}
		else
		{
			edit.applyItemValue(edit, "unFocused");
		}
		// Runs after the event, whether focus was gained or lost.
		edit.resetValidity();
	}
}
