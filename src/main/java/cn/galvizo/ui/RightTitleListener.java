package cn.galvizo.ui;

import android.view.View;

/**
 * Right arrow of the title: next stock of the list.
 */
final class RightTitleListener implements View.OnClickListener {
	final CBlockPager owner;

	RightTitleListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.openNext();
	}
}
