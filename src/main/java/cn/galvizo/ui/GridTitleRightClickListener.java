package cn.galvizo.ui;

import android.view.View;

/**
 * The title's right arrow shows or hides the subtitle bar.
 */
final class GridTitleRightClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridTitleRightClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.post(new GridSubTitleToggleRunnable(grid));
	}
}
