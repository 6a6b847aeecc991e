/*
 * Each tap asks the owning pager to show its page at index 2, passing true to showPage.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 信息: shows the info page.
 */
final class InfoClickListener implements View.OnClickListener {
	final CBlockPager owner;

	InfoClickListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showPage(2, true);
	}
}
