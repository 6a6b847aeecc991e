package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 周线 period. */
final class WeekLineClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	WeekLineClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[1]);
		pic.initSubTitleBar();
	}
}
