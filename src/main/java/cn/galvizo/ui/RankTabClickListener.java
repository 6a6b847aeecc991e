/*
 * Opens the "涨跌排名" list: selection reset, a fresh scroll bar state, group 0 with sort 42 in market
 * mode, then refresh, request and rebuilt bars.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ScrollBarState;

/**
 * Market tab "涨跌排名": opens group 0 sorted by 42 in market mode.
 */
final class RankTabClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	RankTabClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.scrollBarState = ScrollBarState.create();
		grid.openGroup(null, "涨跌排名", (short) 0, "", (short) 42, CBlockGrid.MODE_MARKET);
		grid.setOrientation(1);
		grid.onShowRefresh();
		// The request goes out only after the group and orientation are set.
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
		grid.menuSelectionAlt = 1;
	}
}
