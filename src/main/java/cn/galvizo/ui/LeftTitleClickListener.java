package cn.galvizo.ui;

import android.view.View;

/** The left title arrow opens the previous stock of the list the page was opened from. */
final class LeftTitleClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	LeftTitleClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		goods.openPrevious();
	}
}
