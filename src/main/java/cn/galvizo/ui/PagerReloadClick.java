/*
 * Reload menu click that closes the pager's popup, if it is showing, before the pager reloads.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class PagerReloadClick implements View.OnClickListener {

	final CBlockPager pager;

	PagerReloadClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		// The pager requests its goods again.
		this.pager.onReload();
	}
}
