/*
 * Forwards an Enter key-down to the parent control's onEnterKey unless the field's input type is
 * exactly 1 (InputType.TYPE_CLASS_TEXT with no flags).
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.KeyEvent;
import android.view.View;

final class ModifyEditKeyListener implements View.OnKeyListener {

	ModifyEditKeyListener(EmInputModifyEdit modifyEdit) {
		owner = modifyEdit;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN && owner.editText.getInputType() != 1)
			owner.getParentCtrl().onEnterKey(owner);
		// Returning false leaves the key event to the view's normal handling.
		return false;
	}

	final EmInputModifyEdit owner;
}
