/*
 * Third main-fund tab. It saves the current sort, then reopens the grid's current group under the
 * "主力资金" title with menu selection 3, sub-filter 4 and sort id 22. After that it reloads, marks
 * this tab and rebuilds the popup and sub-title strip.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridMainFundTab2ClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridMainFundTab2ClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.persistSort();
		grid.menuSelection = 3;
		CBlockGrid current = grid;
		grid.subFilter = 4;
		current.openGroup(null, "主力资金", grid.groupType, grid.groupName, (short) 0, 1);
		// sortId is assigned after openGroup, so this value stands for the network load that
		// follows.
		grid.sortId = 22;
		current.setOrientation(1);
		current.onShowRefresh();
		current.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
	}
}
