package cn.galvizo.ui.system;

import android.view.View;

final class RechargeConfirmListener implements View.OnClickListener {
	final CBlockSystemRecharge owner;
	RechargeConfirmListener (CBlockSystemRecharge block) {
		owner = block;
	}

	/**
	 * Resets the owner's scrollLayout before the recharge is confirmed.
	 */
	@Override
	public final void onClick(View v) {
		owner.scrollLayout.refreshScreen();
		owner.confirmRecharge();
	}
}
