/*
 * After each text change, raises a "change" event on the advanced edit and clears any error mark:
 * on every change when no maximum length is set (-1), otherwise only when the text reaches exactly
 * that length.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AdvancedEditTextWatcher implements TextWatcher
{
	final EmInputAdvancedEdit edit;
	
	AdvancedEditTextWatcher(EmInputAdvancedEdit edit)
	{
		this.edit = edit;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		// With a maximum of 6, only an edit that leaves exactly six characters raises the event;
		// five or seven characters do not.
		if (edit.account.getMaxLength() == -1)
		{
		   // 触发change事件					
		   edit.applyItemValue(edit, "change");	   
		   if (edit.hasErrorMark())
		   {
			   // Clearing all four compound drawables removes the shown mark before validity is
			   // reset.
			   edit.editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			   edit.resetValidity();
		   }
		}
		else if (edit.account.getMaxLength() != -1
			     && edit.editText.getText().length() == edit.account.getMaxLength())
		{
			// 触发change事件					
			edit.applyItemValue(edit, "change");  
			if (edit.hasErrorMark())
			{
				edit.editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				edit.resetValidity();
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
