package cn.galvizo.ui.system;

import android.view.View;

final class RechargeConfirmListener implements View.OnClickListener {
	final CBlockSystemRecharge owner;
	RechargeConfirmListener (CBlockSystemRecharge block) {
		owner = block;
	}

	/**
	 * "Continue" on the result panel: scrolls back to the form and makes it ready for the next
	 * card.
	 */
	@Override
	public final void onClick(View v) {
		owner.scrollLayout.refreshScreen();
		owner.onLayoutReset();
	}
}
