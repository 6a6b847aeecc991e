/*
 * Runnable that puts the bargain block's list into its refreshing state, only when that list is a
 * PullToRefreshListView.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.PullToRefreshListView;

final class BargainRefreshTask implements Runnable {
	final CBlockBargain owner;

	BargainRefreshTask(CBlockBargain o) {
		owner = o;
	}

	@Override
	public final void run() {
		if (owner.listView != null && owner.listView instanceof PullToRefreshListView) {
			((PullToRefreshListView) owner.listView).setRefreshing();
		}
	}
}
