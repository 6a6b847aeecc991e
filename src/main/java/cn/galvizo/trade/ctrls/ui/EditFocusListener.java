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
			edit.triggerEvent(edit, "focused");
		}
		else
		{
			edit.triggerEvent(edit, "unFocused");
		}
		// Validity is reset after the focus event, whether focus is gained or lost.
		edit.resetValidity();
	}
	
}
