/*
 * After each text change, picks one branch from the account's maximum length, service id and input
 * mask: raise "change" on every edit when no maximum (-1) is set; raise it once text reaches the
 * maximum, skipping text equal to the tag when a service id is set; or pass uppercased
 * letter-and-digit text on as the value. Raising "change" also clears any error mark.
 */
package cn.galvizo.trade.ctrls.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.trade.ctrls.event.ControlKeys;

final class EditTextWatcher implements TextWatcher
{
	final EmInputEdit edit;
		
	EditTextWatcher(EmInputEdit edit)
	{
		this.edit = edit;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		if (edit.account.getMaxLength() == -1)
		{
		   // 触发change事件					
		   edit.applyItemValue(edit, "change");	   
		   if (edit.hasErrorMark())
		   {
			   edit.editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			   edit.resetValidity();
		   }
		}
		else if (edit.account.getMaxLength() != -1
			     && edit.editText.getText().length() == edit.account.getMaxLength()
			     && edit.account.getServiceId() != -1)
		{
			// 文本与tag中记录的相同时不重复触发
			if(edit.editText.getTag() != null
			   && edit.editText.getText().toString().equals(edit.editText.getTag().toString()))
			{
				// do nothing
			}
			else
			{			
				// 触发change事件					
				edit.applyItemValue(edit, "change");  
				if (edit.hasErrorMark())
				{
					edit.editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					edit.resetValidity();
				}
				// Counts only change events from the service-id branch; the other branches leave
				// the counter alone.
				edit.changeCount++;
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
		else if (edit.account.getMaxLength() != -1
				 && edit.editText.getText().length() > 0
				 && edit.account.getInputMask().equals("number_letter")
				 && !edit.editText.getText().toString().equals(edit.editText.getText().toString().toUpperCase()))  // 含小写字母时转为大写
		{
			// Example: with mask "number_letter" and text "ab1" shorter than the maximum, "AB1" is
			// passed as the new value; once the text is all uppercase this condition is false, so
			// no further write comes from here. At exactly the maximum length an earlier branch is
			// taken instead.
			edit.setVisibilityConfig(ControlKeys.VALUE, edit.editText.getText().toString().toUpperCase(),null);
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
