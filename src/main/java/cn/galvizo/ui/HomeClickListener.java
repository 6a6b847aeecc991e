package cn.galvizo.ui;

import android.view.View;

/**
 * 首页: back to the home screen.
 */
final class HomeClickListener implements View.OnClickListener {
	final CBlockGoods owner;

	HomeClickListener(CBlockGoods owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.returnHome();
	}
}
