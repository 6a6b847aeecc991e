/*
 * Bridges the RefreshListener callback to CBlockBargain, so each refresh calls buildRegisterUrl.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.RefreshListener;

final class BargainCallback implements RefreshListener {
	final CBlockBargain owner;

	BargainCallback(CBlockBargain o) {
		owner = o;
	}

	@Override
	public final void onRefresh() {
		owner.buildRegisterUrl();
	}
}
