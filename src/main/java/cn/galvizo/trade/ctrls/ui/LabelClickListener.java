/*
 * Forwards a click on the label's view to its item-value handler as a "click" event.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class LabelClickListener implements View.OnClickListener
{
	final EmInputLabel label;
	
	LabelClickListener(EmInputLabel label)
	{
		this.label = label;
	}
	
	@Override
	public final void onClick(View v)
	{
		label.applyItemValue(label, "click");
	}
}
