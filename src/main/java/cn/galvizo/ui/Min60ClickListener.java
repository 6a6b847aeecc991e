package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 60分钟线 period. */
final class Min60ClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	Min60ClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[6]);
		pic.initSubTitleBar();
	}
}
