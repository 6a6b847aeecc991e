/*
 * Menu click that closes the pager's popup if it is showing and then opens the watch list through
 * the static CBlockPager.openWatchList.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class StaticResetClick implements View.OnClickListener {

	final CBlockPager pager;

	StaticResetClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		CBlockPager.openWatchList();
	}
}
