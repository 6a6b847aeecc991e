/*
 * Tab that opens group 12 under the "我的自选" title, or first reads that list through CBlockReadZXG.
 * The tab marking, popup and sub-title strip are refreshed on both paths.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridSelfStockClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridSelfStockClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		// The group opens directly once the list is loaded, or when StockUtils.flags is zero or
		// negative. Otherwise a CBlockReadZXG bound to this grid starts its own network load.
		if (CBlockReadZXG.zxgLoaded || cn.galvizo.StockUtils.flags <= 0) {
			grid.openGroup(null, "我的自选", (short) 12, "", (short) 0, 0);
			grid.onShowRefresh();
			grid.startNetwork();
		} else {
			CBlockReadZXG readZxg = new CBlockReadZXG(grid.getContext(), grid);
			readZxg.startNetwork();
		}
		grid.subTitleBar.selectItem(view);
		grid.initPopup();
		grid.buildSubScrollTitle();
	}
}
