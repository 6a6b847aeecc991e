package cn.galvizo.ui;

import android.view.View;

/**
 * A tap on the page indicator shows the page tapped.
 */
final class IndicatorListener implements View.OnClickListener {
	final CBlockPager pager;

	IndicatorListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (view.getTag() instanceof Integer) {
			pager.showPage(((Integer) view.getTag()).intValue(), true);
		}
	}
}
