/*
 * Pull-to-refresh callback. Pulling at the top of the list loads the previous page and pulling at
 * the bottom loads the next page. Anywhere else nothing happens.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.RefreshListener;

final class GridDataStateListener implements RefreshListener {
	final CBlockGrid grid;

	GridDataStateListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onRefresh() {
		if (grid.listView.isAtTop()) {
			grid.prevPage();
		} else if (grid.listView.isAtBottom()) {
			grid.nextPage();
		}
	}
}
