/*
 * Tapping the 基金净值 tab resets the grid's selection and scroll bar, reopens it on group 17 in
 * market mode and fetches; it then highlights the tab and rebuilds the popup and scrolling
 * subtitle, and menuSelectionAlt 3 marks this tab.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ScrollBarState;

/**
 * Market tab "基金净值": opens group 17 sorted by 0 in market mode.
 */
final class FundTabClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	FundTabClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.scrollBarState = ScrollBarState.create();
		grid.openGroup(null, "基金净值", (short) 17, "", (short) 0, CBlockGrid.MODE_MARKET);
		grid.setOrientation(1);
		grid.onShowRefresh();
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
		grid.menuSelectionAlt = 3;
	}
}
