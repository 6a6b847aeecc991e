/*
 * Runnable that finishes a bargain update on the UI side. It dismisses any progress dialog,
 * rebuilds the block, ends the pull-to-refresh, and redraws. It then builds a BargainRequest from
 * the block's current fields and submits it to the block's CacheManager under the block name.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.protocol.request.BargainRequest;
import cn.galvizo.net.request.BaseRequest;

final class BargainUpdateTask implements Runnable {
	final CBlockBargain owner;
	private final int mode;

	BargainUpdateTask(CBlockBargain o, int m) {
		owner = o;
		mode = m;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.rebuildLayout();
		((PullToRefreshListView) owner.listView).onRefreshComplete();
		owner.onRefresh();
		owner.refreshRows();
		owner.requestLayout();
		owner.invalidate();
		CacheManager cm = owner.getRequestHandler();
		if (cm != null) {
			BaseRequest req = new BargainRequest(
				owner.dataState, owner.records, owner.period,
				owner.anchorIndex, owner.isExtended,
				owner.total, owner.sortKey);
			// The constructor's mode travels to the request in maxValue. No request is sent when
			// getRequestHandler returns null.
			req.maxValue = mode;
			cm.submit(owner.getBlockName(), req, ModelFactory.getInstance());
		}
	}
}
