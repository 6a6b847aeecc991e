/*
 * Raises "focused" or "unFocused" on the edit as focus arrives or leaves, then resets its validity
 * state either way.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class EditFocusListener implements View.OnFocusChangeListener
{
	final EmInputEdit edit;
	
	EditFocusListener(EmInputEdit edit)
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
		edit.resetValidity();
	}
	
}
