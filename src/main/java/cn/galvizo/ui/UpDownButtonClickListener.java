package cn.galvizo.ui;

import android.view.View;

/** The expand/collapse arrow shows or hides the test price area. */
final class UpDownButtonClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	UpDownButtonClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.toggleTestPriceArea();
	}
}
