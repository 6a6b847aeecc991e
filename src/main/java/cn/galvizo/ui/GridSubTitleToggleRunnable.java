/*
 * Toggles the grid's sub-title bar. It reuses the grid's ascending flag as the shown state and
 * swaps the right title icon to match. Visibility values 8 and 0 are Android's GONE and VISIBLE.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.CSubTitleBar;

import com.zygj.stock.R;

final class GridSubTitleToggleRunnable implements Runnable {
	final CBlockGrid grid;

	GridSubTitleToggleRunnable(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void run() {
		if (grid.ascending) {
			grid.ascending = false;
			// Hiding looks the bar up again by id before hiding it. Showing uses the stored
			// reference, so a null bar stays unshown.
			grid.subTitleBar = (CSubTitleBar) grid.findView(R.id.cstock_subtitle);
			if (grid.subTitleBar != null) {
				grid.subTitleBar.setVisibility(8);
			}
			if (grid.titleRight != null) {
				grid.titleRight.setCompoundDrawablesWithIntrinsicBounds(grid.getResources().getDrawable(R.drawable.down_move), null, null, null);
			}
		} else {
			grid.ascending = true;
			if (grid.subTitleBar != null) {
				grid.subTitleBar.setVisibility(0);
			}
			if (grid.titleRight != null) {
				grid.titleRight.setCompoundDrawablesWithIntrinsicBounds(grid.getResources().getDrawable(R.drawable.down_up), null, null, null);
			}
		}
	}
}
