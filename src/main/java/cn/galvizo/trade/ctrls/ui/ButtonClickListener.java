/*
 * Forwards a click on the button's view to its item-value handler as a "click" event.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
	final EmInputButton button;
	
	ButtonClickListener(EmInputButton button)
	{
		this.button = button;
	}
	
	@Override
	public final void onClick(View v)
	{
		button.applyItemValue(button, "click");			
	}	
}
