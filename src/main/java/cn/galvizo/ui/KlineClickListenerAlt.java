package cn.galvizo.ui;

import android.view.View;

/** k线 (trend first set-up): opens the stock pager on its K-line page. */
final class KlineClickListenerAlt implements View.OnClickListener {
	final CBlockGoods goods;

	KlineClickListenerAlt(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openSecondPager();
	}
}
