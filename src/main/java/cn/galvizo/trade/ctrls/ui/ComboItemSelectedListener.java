/*
 * On a new selection, marks the combo enabled for certain account id and position pairs, raises a
 * "select" event for the chosen position, then resets validity.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

final class ComboItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final EmInputCombo combo;
	
	ComboItemSelectedListener(EmInputCombo combo)
	{
		this.combo = combo;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,long id)
	{
		// 特定id的下拉框选中特定项时设置标志
		if(combo.account!=null&&combo.account.getId()==8418&&position==0
		   || combo.account!=null&&combo.account.getId()==8424&&position==1
		   || combo.account!=null&&combo.account.getId()==8438&&position==0
		   || combo.account!=null&&combo.account.getId()==8480&&position==1
		   || combo.account!=null&&combo.account.getId()==8484&&position==2
		   || combo.account!=null&&combo.account.getId()==8474&&position==2
		   )
		{
			// Only ever sets the flag to true; no selection clears it here. A null account fails
			// every pair check.
			combo.enabled=true;
		}
		
		// 触发select事件
		combo.applyItemValueAt(position, combo, "select");
		
		// 重置数据有效性标识
		combo.resetValidity();
		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
		//do nothing
	}
	
}
