package cn.galvizo.ui;

import android.view.View;

/**
 * Level-2 tab: same steps as the main-fund tabs, with menuSelection 1, subFilter 2 and sortId 20.
 */
final class TodayBuyTabClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	TodayBuyTabClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.persistSort();
		grid.menuSelection = 1;
		grid.subFilter = 2;
		grid.openGroup(null, "主力资金", grid.groupType, grid.groupName, (short) 0, 1);
		grid.sortId = 20;
		grid.setOrientation(1);
		grid.onShowRefresh();
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
	}
}
