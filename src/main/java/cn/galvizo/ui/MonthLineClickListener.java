package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 月线 period. */
final class MonthLineClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	MonthLineClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[2]);
		pic.initSubTitleBar();
	}
}
