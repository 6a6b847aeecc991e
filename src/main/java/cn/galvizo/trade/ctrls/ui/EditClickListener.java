/*
 * Forwards a click on the plain edit's view to its item-value handler as a "click" event.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class EditClickListener implements View.OnClickListener
{
	final EmInputEdit edit;
	
	EditClickListener(EmInputEdit edit)
	{
		this.edit = edit;
	}
	
	@Override
	public final void onClick(View v)
	{
		// 触发click事件
		edit.applyItemValue(edit, "click");
	}

}
