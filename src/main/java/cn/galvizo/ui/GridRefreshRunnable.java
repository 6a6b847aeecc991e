/*
 * Redraws the grid, passing whether CBlock.currentFlag falls in trading time, as isInTradingTime
 * reports it.
 */
package cn.galvizo.ui;

final class GridRefreshRunnable implements Runnable {
	final CBlockGrid grid;

	GridRefreshRunnable(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void run() {
		grid.refreshView(grid.isInTradingTime(CBlock.currentFlag));
	}
}
