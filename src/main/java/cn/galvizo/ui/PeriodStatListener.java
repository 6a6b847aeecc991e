package cn.galvizo.ui;

import android.view.View;

/**
 * 区间统计: puts the K-line chart in multi-select mode with its two range markers on the first
 * bar of the page and the last bar, and shows the statistics of that range.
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
		his.setMultiSelect(true);
		his.setCursorToLast();
		his.showStatistics(View.VISIBLE);
		his.invalidate();
	}
}
