package cn.galvizo.ui;

import android.view.View;

/** 走势: opens the stock pager on its intraday page. */
final class TrendClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	TrendClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openFirstPager();
	}
}
