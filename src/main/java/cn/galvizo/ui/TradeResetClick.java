/*
 * Menu click that clears the shared session token, closes the pager's popup if it is showing, and
 * then opens the pager's premium page.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;

@SuppressWarnings("all")
final class TradeResetClick implements View.OnClickListener {

	final CBlockPager pager;

	TradeResetClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		StockUtils.sessionToken = "";
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		this.pager.openPremiumPage();
	}
}
