package cn.galvizo.ui;

import com.zygj.stock.R;

@SuppressWarnings("all")
final class PicQuoteRefresher implements ActionCallback {

	final CBlockPager pager;

	PicQuoteRefresher(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onComplete() {
		// The progress is cleared first. The quote view, if present, takes quoteBlock's data state
		// and is repainted. Price info then follows the same state.
		this.pager.dismissProgressAndClear();
		final CBlockQuote quote = (CBlockQuote) this.pager.findView(R.id.c_blockpicquote);
		if (quote != null) {
			quote.reset();
			quote.dataState = this.pager.quoteBlock.dataState;
			quote.invalidate();
		}

		this.pager.updatePriceInfo(this.pager.quoteBlock.dataState);
	}
}
