/*
 * Buy button handler for the pager, a copy of the sell handler with order type byte 2. When a
 * price text is set, the screen is portrait, flags is 1 and checkLogin passes, it sends the order
 * directly or through a confirmation memo.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

@SuppressWarnings("all")
final class BuyClickListener2 implements View.OnClickListener {

	final CBlockPager pager;

	BuyClickListener2(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		// If any of these three conditions fails, the register prompt appears, even when only the
		// orientation is wrong.
		if (StockUtils.priceText != null && StockUtils.priceText.length() > 0
				&& StockUtils.isPortrait
				&& StockUtils.flags == 1) {
			if (this.pager.checkLogin()) {
				// The memo appears only when neither isProxySet nor isRegistered is set; otherwise
				// the session token is cleared and the order is sent at once.
				if (!StockUtils.isProxySet && !StockUtils.isRegistered) {
					final BuyMemo memo = new BuyMemo(this, this.pager
							.getContext());
					memo.setup(this.pager, -1,
							201, "");
					memo.show();
				} else {
					StockUtils.sessionToken = "";
					CStock.currentInstance.sendTradeOrder((byte) 2, this.pager.dataState);
				}
			}
		} else {
			this.pager.showConfirmDialog("温馨提示", "请先注册后再进行交易!", "注册", "取消");
		}
	}
}
