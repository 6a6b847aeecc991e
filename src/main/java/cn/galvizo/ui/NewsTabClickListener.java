package cn.galvizo.ui;

import android.view.View;

/** A tab of the info page (CBlockInfoNew): shows its page and marks the tab. */
final class NewsTabClickListener implements View.OnClickListener {
	final CBlockInfoNew info;
	private final int index;

	NewsTabClickListener(CBlockInfoNew info, int index) {
		this.info = info;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		info.selectTab(index, true);
		if (info.subTitleBar != null)
			info.subTitleBar.selectItem(v);
	}
}
