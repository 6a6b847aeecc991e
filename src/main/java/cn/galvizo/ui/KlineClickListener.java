package cn.galvizo.ui;

import android.view.View;

/** k线 (K-line first set-up): opens the K-line with the default indicator. */
final class KlineClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	KlineClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openPicHistory(cn.galvizo.StockUtils.sendLevel);
	}
}
