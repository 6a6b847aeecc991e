/*
 * When the action completes, copies the detail block's quote data state into the quote view found
 * in the picture group and repaints that view, then has the detail block set up its popup.
 */
package cn.galvizo.ui;

import com.zygj.stock.R;

final class BKDetailCallback implements ActionCallback {
	final CBlockBKDetail owner;
	private final CBlockPiccurGroup picGroup;

	BKDetailCallback(CBlockBKDetail o, CBlockPiccurGroup g) {
		owner = o;
		picGroup = g;
	}

	@Override
	public final void onComplete() {
		// A missing group or quote view skips the copy, but initPopup still runs.
		if (picGroup != null) {
			CBlockQuote q = (CBlockQuote) picGroup.findView(R.id.c_blockpicquote);
			if (q != null) {
				q.reset();
				q.dataState = owner.quote.dataState;
				q.invalidate();
			}
		}
		owner.initPopup();
	}
}
