/*
 * Handles taps on a group row in the grid. The tapped row becomes the grid's cursor, and the grid
 * and the main controller's current block redraw. Then either a sector detail or a goods pager is
 * built for the matching DataHeader in groups and attached as the new view. groups must be indexed
 * in the same order as the grid's rows, because lineCursor is used to index both.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.galvizo.MainController;

import com.zygj.stock.R;

final class GridGroupItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockGrid grid;
	private final cn.galvizo.data.DataHeader[] groups;

	GridGroupItemClickListener(CBlockGrid gridParam, cn.galvizo.data.DataHeader[] groupsParam) {
		grid = gridParam;
		groups = groupsParam;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The adapter position is shifted down by one and clamped into rowData. Index 0 gives -1,
		// which is raised to 0. With an empty rowData the upper clamp turns that into -1.
		int position = index - 1;
		if (position < 0) {
			position = 0;
		}
		if (position >= grid.rowData.size()) {
			position = grid.rowData.size() - 1;
		}
		grid.lastSubIndex = position;
		grid.lineCursor = position;
		grid.updateViews();
		CBlockGrid.noop();
		if (MainController.instance != null && MainController.instance.currentBlock != null) {
			MainController.instance.currentBlock.updateViews();
		}
		// A page opens only when the cursor also indexes groups. A cursor of -1 from an empty
		// rowData opens nothing.
		if (grid.lineCursor >= 0 && grid.lineCursor < groups.length) {
			int current = grid.lineCursor;
			int prev = current - 1;
			if (prev < 0) {
				int previousCount = grid.lineCount;
			}
			int lineCount = grid.lineCount;
			CBlockGrid gridRef = grid;
			CBlockGoods container;
			// Groups of type 12, 13 and 22 always get the goods pager. So does a null header or
			// one that is not a block. Any other block entry gets the sector detail.
			if (grid.groupType != 12 && grid.groupType != 13 && grid.groupType != 22 && groups[current] != null && groups[current].isBlock()) {
				CBlockGrid gridRefLocal = grid;
				CBlockBKDetail bkBlock = (CBlockBKDetail) CBlockGrid.inflateLayout(R.layout.cstock_bk_lenovo);
				container = bkBlock;
				bkBlock.initViews();
				bkBlock.parentBlock = grid;
				// The detail lists the sector's members by its block type (group -blockType).
				cn.galvizo.data.DataHeader sector = new cn.galvizo.data.DataHeader(groups[current].code, groups[current].name);
				sector.blockType = groups[current].blockType;
				bkBlock.onDataLoaded(sector);
			} else {
				CBlockGrid gridRefLocal2 = grid;
				CBlockPager pager = (CBlockPager) CBlockGrid.inflateLayout(R.layout.cstock_goods_group);
				container = pager;
				// The pager is initialised and parented only when its content frame was inflated.
				// Goods filling and the page switch still run either way.
				if (pager.contentFrame != null) {
					pager.initViews();
					pager.setParentBlock(gridRef);
				}
				if (groups != null && groups[current] != null) {
					grid.fillGoods(groups[current], container);
				}
				if (container != null) {
					grid.switchPicPage(pager);
				}
			}
			CBlockGrid gridRefLocal3 = grid;
			CBlockGrid.attachView((ViewGroup) container);
		}
	}
}
