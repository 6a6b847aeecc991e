/*
 * Menu click that marks the pager's current page as the stock home page. Page 0 stores loginStep
 * into requestId and page 1 stores lastError, each with a short toast.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.StockUtils;

@SuppressWarnings("all")
final class HomePageSetClick implements View.OnClickListener {

	final CBlockPager pager;

	HomePageSetClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		// On any other page requestId stays unchanged, yet isLoaded is still set and the menu bar
		// is rebuilt.
		if (this.pager.pager.getCurrentItem() == 0) {
			StockUtils.requestId = StockUtils.loginStep;
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.pager.getContext(), "已设置<分时>页面为个股首页...",
					0).show();
		} else if (this.pager.pager.getCurrentItem() == 1) {
			StockUtils.requestId = StockUtils.lastError;
			Toast.makeText(this.pager.getContext(), "已设置<K线>页面为个股首页...",
					0).show();
		}

		StockUtils.isLoaded = true;
		this.pager.initMenuBar();
	}
}
