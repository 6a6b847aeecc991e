/*
 * Handles a tap on the reset sort header. For groups 11 and 22 it sorts the held rows locally by
 * the fixed index 1444, flipping direction on repeat taps. Groups 12 and 13 ignore the tap. Other
 * groups reset the column to 0 and reload from the server.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridSortResetClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridSortResetClickListener(CBlockGrid gridParam) {
		grid = gridParam;
	}

	@Override
	public final void onClick(View view) {
		if (grid.groupType == 11 || grid.groupType == 22) {
			grid.onSortColumnClick(0);
			// A first tap sets index 1444 ascending with sortFlag false. Each later tap flips
			// sortFlag.
			if (grid.sortIndex == 1444) {
				if (grid.sortFlag) {
					grid.sortFlag = false;
				} else {
					grid.sortFlag = true;
				}
			} else {
				grid.sortIndex = 1444;
				grid.sortFlag = false;
			}
			if (grid.lineCount == 0) {
				grid.lineCount = grid.lines.length;
			}
			grid.fillRows((cn.galvizo.data.DataHeader[]) grid.sortByColumn(grid.sortFlag, grid.sortIndex));
			grid.decorateHeaders();
			if (grid.listAdapter != null) {
				grid.listAdapter.notifyDataSetChanged();
			}
			return;
		}
		// Groups 11 and 22 already returned above, so only 12 and 13 stop here.
		if (grid.groupType == 11 || grid.groupType == 22 || grid.groupType == 13 || grid.groupType == 12) {
			return;
		}
		grid.onSortColumnClick(0);
		grid.decorateHeaders();
		grid.startNetwork();
	}
}
