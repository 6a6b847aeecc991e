package cn.galvizo.ui;

import android.view.View;

/** "点击下载更多" footer of the stock-picking list: fetches the next page. */
final class FooterClickListener implements View.OnClickListener {
	final CBlockChooseStockFeature owner;

	FooterClickListener(CBlockChooseStockFeature o) {
		owner = o;
	}

	@Override
	public final void onClick(View v) {
		owner.initPopup();
	}
}
