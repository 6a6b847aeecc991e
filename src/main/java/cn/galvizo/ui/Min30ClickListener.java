package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 30分钟线 period. */
final class Min30ClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	Min30ClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[5]);
		pic.initSubTitleBar();
	}
}
