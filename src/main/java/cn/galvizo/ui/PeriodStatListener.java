package cn.galvizo.ui;

import android.view.View;

/**
 * 区间统计: shows the range statistics panel of the K-line chart.
 */
final class PeriodStatListener implements View.OnClickListener {
	final CBlockPager owner;
	private final CBlockPicHis his;

	PeriodStatListener(CBlockPager owner, CBlockPicHis his) {
		this.owner = owner;
		this.his = his;
	}

	@Override
	public final void onClick(View view) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.showMenuPopupAlt();
		}
		his.showStatistics(View.VISIBLE);
	}
}
