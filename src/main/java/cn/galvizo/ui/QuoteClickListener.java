package cn.galvizo.ui;

import android.view.View;

/** Switches the quote panel beside the intraday chart between 五档 (买卖档) and 盘口. */
final class QuoteClickListener implements View.OnClickListener {
	final CBlockCurSets sets;

	QuoteClickListener(CBlockCurSets sets) {
		this.sets = sets;
	}

	@Override
	public void onClick(View view) {
		sets.toggleQuoteBar();
	}
}
