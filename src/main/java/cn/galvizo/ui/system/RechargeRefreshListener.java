/*
 * Makes each click reload the recharge block's data through refreshData.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeRefreshListener implements View.OnClickListener {
	final CBlockSystemRecharge owner;
	RechargeRefreshListener (CBlockSystemRecharge block) {
		owner = block;
	}

	@Override
	public final void onClick(View v) {
		owner.refreshData();
	}
}
