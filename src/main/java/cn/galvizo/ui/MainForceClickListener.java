package cn.galvizo.ui;

import android.view.View;

/** 主力: opens the K-line with the level-2 main force indicator. */
final class MainForceClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	MainForceClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openPicHistory(cn.galvizo.StockUtils.recvLevel);
	}
}
