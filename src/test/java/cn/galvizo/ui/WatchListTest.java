package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.AppTestBase;
import com.zygj.stock.R;

/**
 * J9: the 自选 tab shows the watch grid with the server's quotes; 自选管理 adds a stock found by
 * its code (25007, 3003) and deletes one; the grid then lists the new stock; a stock seen on its
 * page heads 最近浏览.
 */
public class WatchListTest extends AppTestBase {
	@Test
	public void watchGridAddAndDelete() {
		launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().watchTab.performClick();
		assertTrue("watch grid", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).lineCount > 0, 20000));
		CBlockGrid grid = (CBlockGrid) current();
		assertEquals(12, grid.groupType);
		String first = server.market.stocks.get(grid.lines[0].code).name;
		assertTrue(texts(grid).toString(), waitFor(() -> texts(grid).contains(first), 5000));

		// 自选管理 is the icon after 我的自选 and 最近浏览
		grid.subTitleBar.getChildAt(2).performClick();
		assertTrue("manage", waitFor(() -> showing(CBlockAddZXG.class), 10000));
		CBlockAddZXG add = (CBlockAddZXG) current();
		((EditText) add.findView(R.id.addzxg_inputedt)).setText("600519");
		assertTrue("search results", waitFor(() -> add.searchBlock != null && add.searchBlock.results != null
				&& add.searchBlock.results.length > 0, 10000));
		android.widget.ListView results = add.searchBlock.resultList;
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		add.searchDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("added here and on the server", waitFor(() -> StockUtils.indexOfItemById(StockUtils.indexNameList, 600519) >= 0
				&& serverList().contains(600519), 10000));

		// tick the first stock and delete it
		MessageItem gone = (MessageItem) StockUtils.indexNameList.elementAt(0);
		gone.selected = true;
		add.findViewById(R.id.addZXG_del).performClick();
		assertTrue("deleted here and on the server", waitFor(() -> StockUtils.indexOfItemById(StockUtils.indexNameList, gone.id) < 0
				&& !serverList().contains(gone.id), 10000));

		// 完成 in the title bar, which the page keeps after the adds and deletes
		StockPageTestBase.tap(add.findView(R.id.title_cxgpcontent), "完成");
		assertTrue("watch grid again", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).groupType == 12, 10000));
		CBlockGrid again = (CBlockGrid) current();
		boolean listed = waitFor(() -> rowsOf(again).contains(600519) && !rowsOf(again).contains(gone.id), 20000);
		assertTrue("lists the new stock " + rowsOf(again), listed);

		// a stock seen on its page heads the recent-browse list (最近浏览, group 13)
		android.widget.AdapterView<?> rows = QuoteGridTest.adapterView(again);
		rows.performItemClick(rows, 1, 1);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class), 10000));
		int seen = current().dataState.code;
		assertTrue("recorded as browsed", waitFor(() -> StockUtils.indexOfItemById(StockUtils.zjNameList, seen) == 0, 20000));
		// back to the watch grid by the 自选 tab of the menu bar the grid showed
		again.watchTab.performClick();
		assertTrue("watch grid", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).groupType == 12, 10000));
		CBlockGrid self = (CBlockGrid) current();
		self.subTitleBar.getChildAt(1).performClick();
		assertTrue("recent list " + rowsOf(self), waitFor(() -> self.groupType == 13 && self.lineCount > 0
				&& self.lines[0].code == seen && texts(self).contains(server.market.stocks.get(seen).name), 20000));
	}

	private static List<Integer> serverList() {
		for (List<Integer> l : server.market.watchLists.values()) {
			return l;
		}
		return java.util.Collections.emptyList();
	}

	private static List<Integer> rowsOf(CBlockGrid grid) {
		List<Integer> ids = new java.util.ArrayList<>();
		for (int i = 0; i < grid.lineCount && grid.lines != null && i < grid.lines.length; i++) {
			ids.add(grid.lines[i].code);
		}
		return ids;
	}
}
