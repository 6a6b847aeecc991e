package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 日线 period. */
final class DayLineClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	DayLineClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[0]);
		pic.initSubTitleBar();
	}
}
