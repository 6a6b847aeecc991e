/*
 * Switches the pager to its page 0, the time chart, on each click.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 分时: shows the time-chart page.
 */
final class TimeClickListener implements View.OnClickListener {
	final CBlockPager owner;

	TimeClickListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.showPage(0, true);
	}
}
