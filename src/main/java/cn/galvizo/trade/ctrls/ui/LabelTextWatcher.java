/*
 * After a label's text changes, raises "change" and clears any error mark: on every change when no
 * maximum length (-1) is set, otherwise only when the text length equals that maximum.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LabelTextWatcher implements TextWatcher
{
	final EmInputLabel label;
	
	LabelTextWatcher(EmInputLabel label)
	{
		this.label = label;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		if (label.account.getMaxLength() == -1)
		{
		   // 触发change事件					
		   label.applyItemValue(label, "change");	   
		   if (label.hasErrorMark())
		   {
			   // Clearing all four compound drawables comes before the validity reset whenever an
			   // error mark exists.
			   label.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			   label.resetValidity();
		   }
		}
		else if (label.account.getMaxLength() != -1
			     && label.textView.getText().length() == label.account.getMaxLength())
		{
			// 触发change事件					
			label.applyItemValue(label, "change");  
			if (label.hasErrorMark())
			{
				label.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				label.resetValidity();
			}
		}		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{	
		//do nothing 当有必要再实现
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// do nothing 当有必要再实现
	}
}
