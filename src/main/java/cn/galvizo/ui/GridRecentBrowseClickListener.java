/*
 * Tab that clears the selection and opens group 13 under the "最近浏览" title with an empty name. It
 * then refreshes and reloads the grid, marks this tab, and rebuilds the popup and sub-title strip.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridRecentBrowseClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridRecentBrowseClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.openGroup(null, "最近浏览", (short) 13, "", (short) 0, 0);
		grid.onShowRefresh();
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
	}
}
