package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;

/**
 * K线: the pager shows its K-line page; a single stock page opens the K-line chart.
 */
final class KlineClickListener implements View.OnClickListener {
	final CBlockGoods owner;

	KlineClickListener(CBlockGoods owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner instanceof CBlockPager) {
			((CBlockPager) owner).showPage(1, true);
		} else {
			owner.openPicHistory(StockUtils.sendLevel);
		}
	}
}
