/*
 * Click handler on a reload control that only advances the grid to its next page.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridReloadClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridReloadClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.nextPage();
	}
}
