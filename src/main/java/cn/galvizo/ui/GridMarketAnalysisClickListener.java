/*
 * Tab that switches the grid to group 11 under the "大盘分析" title. It clears the selection and
 * starts from a fresh scroll-bar state, saves the current sort, opens the group and starts a
 * reload. It then marks this tab, rebuilds the popup and sub-title strip, and finally sets
 * menuSelectionAlt back to 0.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ScrollBarState;

final class GridMarketAnalysisClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridMarketAnalysisClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.scrollBarState = ScrollBarState.create();
		// The sort is saved before openGroup, so it records the sort of the group being left.
		grid.persistSort();
		CBlockGrid current = grid;
		current.openGroup(null, "大盘分析", (short) 11, "", (short) 0, 0);
		current.setOrientation(1);
		current.onShowRefresh();
		current.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
		grid.menuSelectionAlt = 0;
	}
}
