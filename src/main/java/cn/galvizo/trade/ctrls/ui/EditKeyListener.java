/*
 * Delete on non-empty text raises "delete" and clears the text field's tag; Enter, on press or
 * release, hides the soft keyboard. Returning false keeps default key handling.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.KeyEvent;
import android.view.View;

import cn.galvizo.trade.main.CTrade;

final class EditKeyListener implements View.OnKeyListener
{
	final EmInputEdit edit;
	
	EditKeyListener(EmInputEdit edit)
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
				// A null tag disables the text watcher's same-text check, so a later full-length
				// entry raises "change" again.
				edit.editText.setTag(null);
            }
		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			CTrade.instance.hideKeyboard();
		}
		return false;
	}
	
}
