/*
 * Handles key-down events on the advanced edit: Delete on non-empty text raises a "delete" event,
 * and Enter is handed to the parent control unless the input type is plain text.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.KeyEvent;
import android.view.View;

final class AdvancedEditKeyListener implements View.OnKeyListener
{
	final EmInputAdvancedEdit edit;
	
	AdvancedEditKeyListener(EmInputAdvancedEdit edit)
	{
		this.edit = edit;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (edit.editText.getText().toString().length() > 0)
			{
				// 触发delete事件
				edit.applyItemValue(edit, "delete");
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
		{			
			if (edit.editText.getInputType() != android.text.InputType.TYPE_CLASS_TEXT)
			{	
				edit.getParentCtrl().onEnterKey(edit);			
			}
		}
		// Returning false leaves the key to default handling, so the text is still edited.
		return false;
	}

}
