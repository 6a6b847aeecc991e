package cn.galvizo.ui;

import android.view.View;

/**
 * Title tap: remembers the live sort. The group and data stay unchanged.
 */
final class GridUpdateClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridUpdateClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		grid.persistSort();
	}
}
