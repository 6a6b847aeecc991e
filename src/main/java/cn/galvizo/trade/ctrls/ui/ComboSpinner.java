/*
 * A spinner that first offers each click to the combo as a "click" event; when that handler
 * returns true, the dropdown stays closed and false is reported.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.widget.Spinner;

import cn.galvizo.trade.main.CTrade;

public final class ComboSpinner extends Spinner
{	
	final EmInputCombo combo;
		
	public ComboSpinner(EmInputCombo combo, Context context)
	{
		super(context);
		this.combo = combo;		
	}
	
	@Override
	public final boolean performClick()
	{
		CTrade.resetFlag = true;
		if (combo.applyItemValue(combo, "click"))
		{
			return false;
		}
		return super.performClick();				
	}
}
