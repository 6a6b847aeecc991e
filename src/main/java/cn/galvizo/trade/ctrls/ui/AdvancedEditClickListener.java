/*
 * Forwards a click on the advanced edit's view to the edit's item-value handler under the event
 * name "click".
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;

final class AdvancedEditClickListener implements View.OnClickListener
{
	final EmInputAdvancedEdit edit;
	
	AdvancedEditClickListener(EmInputAdvancedEdit edit)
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
