package cn.galvizo.ui;

import android.view.View;

/**
 * 板块细节: the stocks of the sector, as a grid.
 */
final class BlockDetailListener implements View.OnClickListener {
	final CBlockPager owner;

	BlockDetailListener(CBlockPager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.showMenuPopupAlt();
		}
		CBlockPager.showBlockDetail(owner);
	}
}
