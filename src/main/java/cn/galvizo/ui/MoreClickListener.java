package cn.galvizo.ui;

import android.view.View;

/** 菜单: opens or closes the popup menu. */
final class MoreClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	MoreClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.showMenuPopupAlt();
	}
}
