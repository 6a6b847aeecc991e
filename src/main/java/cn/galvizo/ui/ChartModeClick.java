/*
 * Menu click that first closes the pager's popup, if it is showing, and then opens the pager's
 * settings.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class ChartModeClick implements View.OnClickListener {

	final CBlockPager pager;

	ChartModeClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		this.pager.openSettings();
	}
}
