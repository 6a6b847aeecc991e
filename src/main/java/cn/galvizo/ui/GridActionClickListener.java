/*
 * Click handler that clears the grid's current selection before opening the grid's add-watch
 * screen.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridActionClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridActionClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.resetSelection();
		grid.openAddWatch();
	}
}
