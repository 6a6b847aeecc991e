package cn.galvizo.ui;

import cn.galvizo.ctrl.Callback;

final class GridDataStateListener implements Callback {
	final CBlockGrid grid;

	GridDataStateListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onScrollEnd() {
		if (grid.listView.isAtTop()) {
			grid.pageUp();
		} else if (grid.listView.isAtBottom()) {
			grid.pageDown();
		}
	}
}
