package cn.galvizo.ui;

import android.view.View;

/**
 * A tap on the title shows or hides the quote bar.
 */
final class TitleClickListener implements View.OnClickListener {
	final CBlockPager owner;

	TitleClickListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.toggleQuoteBar();
	}
}
