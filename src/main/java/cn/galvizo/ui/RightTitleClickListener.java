package cn.galvizo.ui;

import android.view.View;

/** The right title arrow opens the next stock of the list the page was opened from. */
final class RightTitleClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	RightTitleClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openNext();
	}
}
