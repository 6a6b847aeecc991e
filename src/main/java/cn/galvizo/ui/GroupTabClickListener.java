package cn.galvizo.ui;

import android.view.View;

/** A group tab (常用 / 主力 / 经典) shows its row of indicator buttons. */
final class GroupTabClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	GroupTabClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		pic.selectGroupTab(view);
	}
}
