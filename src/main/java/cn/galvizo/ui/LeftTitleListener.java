package cn.galvizo.ui;

import android.view.View;

/**
 * Left arrow of the title: previous stock of the list.
 */
final class LeftTitleListener implements View.OnClickListener {
	final CBlockPager owner;

	LeftTitleListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.openPrevious();
	}
}
