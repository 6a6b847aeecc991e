package cn.galvizo.ui;

import android.view.View;

/** Closes the range statistics and leaves the two-cursor mode. */
final class StatisticsButtonClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	StatisticsButtonClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.hideStatistics();
	}
}
