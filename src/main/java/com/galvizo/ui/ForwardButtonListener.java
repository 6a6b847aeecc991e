/*
 * Turns a press in the forward page's button bar into navigation. The pressed index picks a
 * drawable id from buttonIds, and that id, not the position, picks the target page.
 */
package com.galvizo.ui;

import cn.galvizo.ctrl.ButtonClickListener;

import com.zygj.stock.R;

final class ForwardButtonListener implements ButtonClickListener {
	final SWForwardPage page;
	private final int[] buttonIds;

	ForwardButtonListener(SWForwardPage page, int[] buttonIds) {
		this.page = page;
		this.buttonIds = buttonIds;
	}

	/**
	 * Indexes outside buttonIds are ignored, as are ids that match none of the six backgrounds.
	 * For example, with three ids, index 3 does nothing.
	 */
	public final void onButtonClick(int index) {
		if (index >= 0 && index < this.buttonIds.length) {
			int buttonId = this.buttonIds[index];
			if (buttonId == R.drawable.sywg_forward_home_btn_bg) {
				this.page.showHome();
			} else if (buttonId == R.drawable.sywg_forward_info_btn_bg) {
				SWForwardPage.openInfoPage();
			} else if (buttonId == R.drawable.sywg_forward_market_btn_bg) {
				SWForwardPage.openGainRanking();
			} else if (buttonId == R.drawable.sywg_forward_trade_btn_bg) {
				SWForwardPage.openTradePage();
			} else if (buttonId == R.drawable.sywg_forward_financial_btn_bg) {
				this.page.openFinancialPage();
			} else if (buttonId == R.drawable.sywg_forward_hall_btn_bg) {
				this.page.openFundPage(this.page);
			}
		}

	}
}
