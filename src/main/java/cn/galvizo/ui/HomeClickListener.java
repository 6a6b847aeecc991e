package cn.galvizo.ui;

import android.view.View;

/** 首页: back to the home screen. */
final class HomeClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	HomeClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.showHome();
	}
}
