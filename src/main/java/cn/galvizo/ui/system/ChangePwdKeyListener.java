/*
 * Forwards each key event on the view to CBlockChangePwd.handleKeyInput for the owner's inputBox.
 */
package cn.galvizo.ui.system;

import android.view.KeyEvent;
import android.view.View;

final class ChangePwdKeyListener implements View.OnKeyListener {
	final CBlockChangePwd owner;
	ChangePwdKeyListener (CBlockChangePwd block) {
		owner = block;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		CBlockChangePwd.handleKeyInput(owner.inputBox, keyCode, event);
		// Returning true consumes every key, so none reaches default handling.
		return true;
	}
}
