package cn.galvizo.ui;

import cn.galvizo.ctrl.RefreshListener;

/** Pull-down on the stock-picking list: fetches its first page again. */
final class PullRefreshListener implements RefreshListener {
	final CBlockChooseStockFeature owner;

	PullRefreshListener(CBlockChooseStockFeature o) {
		owner = o;
	}

	@Override
	public void onRefresh() {
		owner.buildRegisterUrl();
	}
}
