/*
 * Tapping the 股指期货 tab resets the grid's selection and scroll bar, reopens it on group 19 in
 * market mode and fetches; it then highlights the tab and rebuilds the popup and scrolling
 * subtitle, and menuSelectionAlt 4 marks this tab.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ScrollBarState;

/**
 * Market tab "股指期货": opens group 19 sorted by 0 in market mode.
 */
final class FuturesTabClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	FuturesTabClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.scrollBarState = ScrollBarState.create();
		grid.openGroup(null, "股指期货", (short) 19, "", (short) 0, CBlockGrid.MODE_MARKET);
		grid.setOrientation(1);
		grid.onShowRefresh();
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
		grid.menuSelectionAlt = 4;
	}
}
