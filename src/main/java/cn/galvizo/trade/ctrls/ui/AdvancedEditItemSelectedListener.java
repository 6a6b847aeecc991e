/*
 * Closes the advanced edit's open popup whenever an item in its list becomes selected; the index
 * is not used, and losing the selection leaves the popup as it is.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

final class AdvancedEditItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final EmInputAdvancedEdit edit;
	
	AdvancedEditItemSelectedListener(EmInputAdvancedEdit edit)
	{
		this.edit = edit;
	}

	@Override
	public final void onItemSelected(AdapterView av, View view, int index,long id)
	{
		if (edit.popup.isShowing())
		{
			edit.popup.dismiss();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView av)
	{
		//do nothing
	}
	
}
