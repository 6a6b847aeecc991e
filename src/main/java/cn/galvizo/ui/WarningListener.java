/*
 * When the pager's popup window is showing, calls showMenuPopupAlt first, then opens the
 * price-alert page via CBlockPager.showGoodAlert.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 行情预警: the price alert page of the stock.
 */
final class WarningListener implements View.OnClickListener {
	final CBlockPager owner;

	WarningListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.showMenuPopupAlt();
		}
		CBlockPager.showGoodAlert(owner);
	}
}
