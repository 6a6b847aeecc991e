/*
 * When the pager's popup window is showing, calls showMenuPopupAlt first, then has the pager open
 * the fund hall page for itself.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 掌厅: opens the fund hall page.
 */
final class WatchlistListener implements View.OnClickListener {
	final CBlockPager owner;

	WatchlistListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.showMenuPopupAlt();
		}
		owner.openFundPage(owner);
	}
}
