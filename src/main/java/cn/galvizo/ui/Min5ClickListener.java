package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 5分钟线 period. */
final class Min5ClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	Min5ClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[3]);
		pic.initSubTitleBar();
	}
}
