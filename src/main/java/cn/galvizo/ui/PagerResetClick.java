package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class PagerResetClick implements View.OnClickListener {

	final CBlockPager pager;

	PagerResetClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		// Panels are dismissed and the layout refreshed before the pager reloads.
		this.pager.dismissPanels();
		this.pager.rebuildLayout();
		this.pager.onReload();
	}
}
