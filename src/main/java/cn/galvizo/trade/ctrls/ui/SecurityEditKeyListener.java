/*
 * Forwards an Enter key-down to the parent control's onEnterKey unless the field's input type is
 * exactly 1 (InputType.TYPE_CLASS_TEXT without flags).
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.KeyEvent;
import android.view.View;

final class SecurityEditKeyListener implements View.OnKeyListener {

	SecurityEditKeyListener(EmInputSecurityEdit securityEdit) {
		owner = securityEdit;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN && owner.editText.getInputType() != 1)
			owner.getParentCtrl().onEnterKey(owner);
		// Returning false leaves the key to the view's own handling.
		return false;
	}

	final EmInputSecurityEdit owner;
}
