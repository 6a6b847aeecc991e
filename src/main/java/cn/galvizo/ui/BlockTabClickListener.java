/*
 * Opens the sector-monitor grid when its market tab is tapped. Selection and scroll state are
 * reset before openGroup; the grid is then laid out, refreshed and networked, and the tab bar,
 * popup and sub titles follow.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ScrollBarState;

/**
 * Market tab "板块监测": opens group 18 sorted by 42 in market mode.
 */
final class BlockTabClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	BlockTabClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.scrollBarState = ScrollBarState.create();
		grid.openGroup(null, "板块监测", (short) 18, "", (short) 42, CBlockGrid.MODE_MARKET);
		grid.setOrientation(1);
		grid.onShowRefresh();
		grid.startNetwork();
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
		// Records this tab as menu choice 2.
		grid.menuSelectionAlt = 2;
	}
}
