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

		// The reload goes through the static helper with this pager.
		CBlockPager.reloadPager(this.pager);
	}
}
