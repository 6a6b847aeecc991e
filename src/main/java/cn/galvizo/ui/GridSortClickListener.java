/*
 * Handles a tap on a sort column header. Groups 11 and 22 are sorted on the device from the rows
 * the grid already holds. Group 38 ignores the tap. Every other group records the column and asks
 * the server again through startNetwork.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridSortClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	private final int type;

	GridSortClickListener(CBlockGrid gridParam, int typeParam) {
		grid = gridParam;
		type = typeParam;
	}

	@Override
	public final void onClick(View view) {
		if (grid.groupType == 38) {
			return;
		}
		if (grid.groupType == 11 || grid.groupType == 22) {
			// Type 0 uses the fixed sort index 1444. A repeat tap flips sortFlag. Moving to 1444
			// from another column resets sortFlag to false.
			if (type == 0) {
				grid.onSortColumnClick(0);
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
					// lines must be non-null here. lineCount is filled in from it only while it is
					// still zero.
					grid.lineCount = grid.lines.length;
				}
				grid.fillRows((cn.galvizo.data.DataHeader[]) grid.sortByColumn(grid.sortFlag, grid.sortIndex));
				grid.decorateHeaders();
				if (grid.listAdapter != null) {
					grid.listAdapter.notifyDataSetChanged();
				}
				return;
			}
			// When no local column is chosen yet (sortIndex -1), a positive sortId is negated
			// first.
			if (grid.sortId > 0 && grid.sortIndex == -1) {
				grid.sortId = (short) -grid.sortId;
			}
			grid.onSortColumnClick(type);
			// Column type maps to sortIndex type - 1. Tapping type 3 twice gives sortIndex 2 with
			// sortFlag false, then sortFlag true.
			if (grid.sortIndex == type - 1) {
				if (grid.sortFlag) {
					grid.sortFlag = false;
				} else {
					grid.sortFlag = true;
				}
			} else {
				grid.sortIndex = type - 1;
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
		grid.onSortColumnClick(type);
		grid.decorateHeaders();
		grid.startNetwork();
	}
}
