package cn.galvizo.ui;

import android.view.View;

/**
 * 板块联想: the sectors of the stock, in a popup.
 */
final class BlockRelatedListener implements View.OnClickListener {
	final CBlockPager owner;

	BlockRelatedListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.showMenuPopupAlt();
		}
		CBlockPager.showLenovo(owner);
	}
}
