/*
 * On click, switches the owning pager to page 3, passing true as showPage's second argument.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 研究: shows the analysis page.
 */
final class AnalyseClickListener implements View.OnClickListener {
	final CBlockPager owner;

	AnalyseClickListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showPage(3, true);
	}
}
