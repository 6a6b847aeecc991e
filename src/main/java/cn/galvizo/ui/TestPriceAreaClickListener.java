package cn.galvizo.ui;

import android.view.View;

/** A tap on the open test price area closes it again. */
final class TestPriceAreaClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	TestPriceAreaClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.toggleTestPriceArea();
	}
}
