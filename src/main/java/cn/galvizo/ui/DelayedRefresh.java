package cn.galvizo.ui;

import cn.galvizo.core.quote.QuoteSnapshot;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;

/**
 * After a level-2 reply: closes the progress, redraws, and keeps the quote in the cache under the
 * block name with the refresh mark (100000 while trading, 190500 once the server said stop).
 */
final class DelayedRefresh implements Runnable {
	final CBlockQuoteL2 owner;
	private final int mark;

	DelayedRefresh(CBlockQuoteL2 o, int m) {
		owner = o;
		mark = m;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.maxValue = mark;
		owner.onRefresh();
		owner.refresh();
		owner.invalidate();
		CacheManager cm = owner.getRequestHandler();
		if (cm != null) {
			QuoteSnapshot snap = new QuoteSnapshot(owner.dataState, owner.scrollOffset3,
					owner.isHalted, owner.isFlagged, owner.buyCount, owner.buyVolumes,
					owner.sellCount, owner.sellVolumes);
			snap.maxValue = mark;
			cm.submit(owner.getBlockName(), snap, ModelFactory.getInstance());
		}
	}
}
