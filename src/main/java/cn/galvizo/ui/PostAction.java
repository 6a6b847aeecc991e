package cn.galvizo.ui;

import cn.galvizo.datastore.snapshot.DataSnapshot;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;

/** After a fundamentals (财务) reply: closes the progress, redraws and keeps the page in the cache. */
final class PostAction implements Runnable {
	final CBlockJBM owner;

	PostAction(CBlockJBM o) {
		owner = o;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.onRefresh();
		owner.requestLayout();
		owner.invalidate();
		CacheManager cm = owner.getRequestHandler();
		if (cm != null && owner.seriesList != null) {
			cm.submit(owner.getBlockName(),
					new DataSnapshot(owner.dataState, owner.seriesList, owner.currentPage),
					ModelFactory.getInstance());
		}
	}
}
