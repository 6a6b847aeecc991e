/*
 * Walks from the market grid to the sector list, into one sector's detail, and on to a member
 * stock's related-sector popup, comparing grid codes with the stub server's sector map at each
 * step. The member check compares sets, so the order of the detail grid's rows does not matter.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;

/**
 * J17: 市场 › 板块 lists the sectors (group 18); tapping a sector opens CBlockBKDetail, whose grid
 * lists the sector's member stocks from the server; a member's 板块联想 lists its sectors.
 */
public class SectorDetailTest extends AppTestBase {
	@Test
	public void sectorRowOpensSectorDetailWithMembers() {
		launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().marketTab.performClick();
		assertTrue("grid", waitFor(() -> showing(CBlockGrid.class), 20000));
		QuoteGridTest.find(current().subTitleBar, "板块").performClick();
		assertTrue("sector grid", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).groupType == 18
				&& ((CBlockGrid) current()).lineCount > 0, 20000));
		CBlockGrid grid = (CBlockGrid) current();
		// 2000001 is the key the server's sector map is read with below, so the first row must be
		// that sector.
		assertEquals(2000001, grid.lines[0].code);

		AdapterView<?> list = QuoteGridTest.adapterView(grid);
		list.performItemClick(list, 1, 1);
		assertTrue("sector detail", waitFor(() -> showing(CBlockBKDetail.class), 10000));
		CBlockBKDetail detail = (CBlockBKDetail) current();
		// The wait stays false while detail.grid is still null, so a grid that is created late is
		// tolerated.
		boolean members = waitFor(() -> detail.grid != null && codes(detail.grid).equals(
				new HashSet<>(server.market.sectors.get(2000001))), 20000);
		assertTrue("members " + (detail.grid == null ? "no grid" : codes(detail.grid)), members);

		// a member's stock page: 板块联想 (group -18) lists the sectors holding the stock
		int member = detail.grid.lines[0].code;
		AdapterView<?> rows = QuoteGridTest.adapterView(detail.grid);
		rows.performItemClick(rows, 1, 1);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class), 10000));
		CBlockPager pager = (CBlockPager) current();
		assertEquals(member, pager.dataState.code);
		pager.moreButton.performClick();
		assertTrue("popup menu", waitFor(() -> pager.popupWindow != null && pager.popupWindow.isShowing(), 5000));
		QuoteGridTest.find(pager.popupWindow.getContentView(), "板块联想").performClick();
		assertTrue("sectors of the stock", waitFor(() -> pager.lenovoBlock.lineCount == 1
				&& pager.lenovoBlock.lines[0].code == 2000001 && pager.lenovoPopup.isShowing(), 20000));
	}

	private static HashSet<Integer> codes(CBlockGrid grid) {
		List<Integer> ids = new ArrayList<>();
		// Reads only up to lineCount or the array's length, whichever is smaller, and a null lines
		// array gives an empty set.
		for (int i = 0; grid.lines != null && i < grid.lineCount && i < grid.lines.length; i++) {
			ids.add(grid.lines[i].code);
		}
		return new HashSet<>(ids);
	}
}
