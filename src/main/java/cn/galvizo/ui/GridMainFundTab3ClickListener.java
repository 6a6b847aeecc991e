/*
 * Fourth main-fund tab. It saves the current sort, then reopens the grid's current group under the
 * "主力资金" title with menu selection 4, sub-filter 5 and sort id 24. After that it reloads, marks
 * this tab and rebuilds the popup and sub-title strip.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridMainFundTab3ClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridMainFundTab3ClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.persistSort();
		grid.menuSelection = 4;
		CBlockGrid current = grid;
		grid.subFilter = 5;
		current.openGroup(null, "主力资金", grid.groupType, grid.groupName, (short) 0, 1);
		// sortId is assigned after openGroup, so this value stands for the network load that
		// follows.
		grid.sortId = 24;
		current.setOrientation(1);
		current.onShowRefresh();
		current.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
	}
}
