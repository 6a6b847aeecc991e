/*
 * Handles a tap on one entry of the grid's group menu. The entry index selects a scroll page, a
 * display name, an optional sub-filter and a group id from the parallel arrays given at
 * construction. The listener then reopens the grid on that group, rebuilds its popup, starts a
 * network load and closes the popup.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridItemClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	private final int index;
	private final short[] groupData;
	private final int productStyle;
	private final String[] names;
	private final String title;
	private final short[] styles;

	GridItemClickListener(CBlockGrid gridParam, int position, String[] strGroupNameParam,
			short[] subFiltersParam, String strTitleParam, short[] dataGroupParam, int nProductStyleParam) {
		grid = gridParam;
		index = position;
		names = strGroupNameParam;
		styles = subFiltersParam;
		title = strTitleParam;
		groupData = dataGroupParam;
		productStyle = nProductStyleParam;
	}

	@Override
	public final void onClick(View view) {
		CBlockGrid gridRef = grid;
		// The page is found by integer division, so with 4 columns per page, index 7 scrolls to
		// page 1.
		gridRef.setScrollPage(index / gridRef.columnsPerPage);
		String strGroupName = names[index];
		// Only text before the first "(" is kept, so "ABC(12)" becomes "ABC". A "(" at index 0
		// leaves the name whole.
		int sepIndex = strGroupName.indexOf("(");
		if (sepIndex > 0) {
			strGroupName = strGroupName.substring(0, sepIndex);
		}
		// With no sub-filter array the grid's sub-filter is set to -1.
		if (styles != null) {
			grid.subFilter = styles[index];
		} else {
			grid.subFilter = -1;
		}
		String selectionSummary = "strTitle:" + title + "  position:" + index + "  dataGroup[position]:" + groupData[index] + "  strGroupName:" + strGroupName + "  nProductStyle:" + productStyle;
		if (groupData[index] <= 0) {
			// openGroup can change sortId. The previous sort is put back when the user has picked
			// a sort (hasClickedSort).
			short currentSort = grid.sortId;
			grid.lines = null;
			grid.openGroup(null, title, groupData[index], strGroupName, (short) 0, productStyle);
			if (grid.hasClickedSort) {
				grid.sortId = currentSort;
			}
		} else {
			short currentSort = grid.sortId;
			grid.lines = null;
			grid.openGroup(null, title, groupData[index], strGroupName, (short) 0, productStyle);
			if (grid.hasClickedSort) {
				grid.sortId = currentSort;
			}
			// When both the entry and the opened group are type 22, sortId is forced to 991 even
			// if a saved sort was just restored.
			if (groupData[index] == 22 && grid.groupType == 22) {
				grid.sortId = 991;
			}
		}
		grid.initPopup();
		grid.startNetwork();
		if (grid.popup != null && grid.popup.isShowing()) {
			// Any exception from dismissing the popup is dropped, so the handler ends normally.
			try {
				grid.popup.dismiss();
			} catch (Exception ex) {
			}
		}
	}
}
