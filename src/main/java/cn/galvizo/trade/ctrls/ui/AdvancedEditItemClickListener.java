/*
 * Closes the advanced edit's popup when an item in its list is clicked; the clicked index and id
 * are not used.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

final class AdvancedEditItemClickListener implements AdapterView.OnItemClickListener
{

	final EmInputAdvancedEdit edit;
	
	AdvancedEditItemClickListener(EmInputAdvancedEdit edit)
	{
		this.edit = edit;
	}

	@Override
	public final void onItemClick(AdapterView av, View view, int index, long id)
	{
		if (edit.popup.isShowing())
		{
			edit.popup.dismiss();
		}		
	}
	
}
