package cn.galvizo.ui;

import android.view.View;

/**
 * 更多: opens or closes the popup menu.
 */
final class MoreClickListener implements View.OnClickListener {
	final CBlockGoods owner;

	MoreClickListener(CBlockGoods owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showMenuPopupAlt();
	}
}
