/*
 * Resets the combo's validity state on any focus change, gained or lost, without raising an event.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class ComboFocusListener implements View.OnFocusChangeListener
{
	final EmInputCombo combo;
	
	ComboFocusListener(EmInputCombo combo)
	{
		this.combo = combo;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		combo.resetValidity();
	}
	
}
