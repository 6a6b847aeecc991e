package cn.galvizo.ui;

import android.view.View;

/** 主力 for funds and bonds, which have no level-2 indicators: the K-line with the default one. */
final class MainForceClickListenerAlt implements View.OnClickListener {
	final CBlockGoods goods;

	MainForceClickListenerAlt(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openPicHistory(cn.galvizo.StockUtils.sendLevel);
	}
}
