package cn.galvizo.ui;

import android.view.View;

/** Switches the K-line to the 15分钟线 period. */
final class Min15ClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	Min15ClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.changePeriod(CBlockPicHis.periodCodes[4]);
		pic.initSubTitleBar();
	}
}
