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
		// The quote view sits in the first page, which the view pager may not have attached yet.
		final android.view.View page = this.pager.pages.isEmpty() ? this.pager : (android.view.View) this.pager.pages.get(0);
		final CBlockQuote quote = (CBlockQuote) page.findViewById(R.id.c_blockpicquote);
		if (quote != null) {
			quote.reset();
			quote.dataState = this.pager.quoteBlock.dataState;
			quote.invalidate();
		}

		this.pager.updatePriceInfo(this.pager.quoteBlock.dataState);
	}
}
