/*
 * Clears the change-password form through resetFields on click, then clears the view's pressed
 * state.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class ChangePwdResetListener implements View.OnClickListener {
	final CBlockChangePwd owner;
	ChangePwdResetListener (CBlockChangePwd block) {
		owner = block;
	}

	@Override
	public final void onClick(View v) {
		owner.resetFields();
		v.setPressed(false);
	}
}
