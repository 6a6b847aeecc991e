package cn.galvizo.ui;

import android.view.View;

/**
 * Level-2 tab: same steps as the main-fund tabs, with menuSelection 0, subFilter 1 and sortId 42.
 */
final class OverviewTabClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	OverviewTabClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.persistSort();
		grid.menuSelection = 0;
		grid.subFilter = 1;
		grid.openGroup(null, "主力资金", grid.groupType, grid.groupName, (short) 0, 1);
		grid.sortId = 42;
		grid.setOrientation(1);
		grid.onShowRefresh();
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
	}
}
