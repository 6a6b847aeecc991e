package cn.galvizo.ui;

/**
 * A new quote arrived: the pager's price area shows it.
 */
final class QuoteListener implements ActionCallback {
	final CBlockPager pager;

	QuoteListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onComplete() {
		if (pager.quoteBlock != null) {
			pager.updatePriceInfo(pager.quoteBlock.dataState);
		}
	}
}
