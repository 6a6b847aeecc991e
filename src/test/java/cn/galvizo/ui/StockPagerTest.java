package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import cn.galvizo.StockUtils;
import com.zygj.stock.R;

/**
 * J11: a row of the 涨跌排名 grid opens the stock pager; its header shows the server's quote,
 * ▶ steps to the next row's stock, 自选 adds and removes the stock, 更多 opens the popup menu and
 * the menu bar switches the four pages.
 */
public class StockPagerTest extends StockPageTestBase {
	/** The title names the stock (the grid's pages show the name, the search's name-code). */
	private static boolean shows(int id) {
		return screen().stream().anyMatch(t -> t.startsWith(server.market.stocks.get(id).name));
	}

	@Test
	public void pagerFromGridRow() {
		activity = launch();
		assertTrue(waitFor(() -> showing(CBlockMenu.class), 30000));
		current().marketTab.performClick();
		assertTrue("ranking grid", waitFor(() -> showing(CBlockGrid.class), 10000));
		CBlockGrid grid = (CBlockGrid) current();
		assertTrue("grid rows", waitFor(() -> grid.rowData != null && grid.rowData.size() > 2, 20000));
		ListView list = find(grid.listView, ListView.class);
		list.performItemClick(null, 1, 0);
		assertTrue("pager", waitFor(() -> showing(CBlockPager.class), 10000));
		CBlockPager pager = (CBlockPager) current();
		int first = pager.dataState.code;
		assertTrue("title of the first row's stock " + first + " " + screen(),
				waitFor(() -> shows(first), 20000));
		assertTrue("quote of the header", waitFor(() -> pager.quoteBlock.dataState.lastPrice
				== px(server.market.stocks.get(first).price), 10000));

		activity.findViewById(R.id.title_right).performClick();
		assertTrue("next stock", waitFor(() -> current().dataState.code != first, 10000));
		int second = current().dataState.code;
		assertTrue("title of the next stock " + screen(),
				waitFor(() -> shows(second), 20000));

		CBlockPager now = (CBlockPager) current();
		now.findViewById(R.id.goods_addLayout).performClick();
		assertTrue("added to the watch list", StockUtils.indexOfItemById(StockUtils.indexNameList, second) >= 0);
		now.findViewById(R.id.goods_addLayout).performClick();
		assertTrue("removed again", StockUtils.indexOfItemById(StockUtils.indexNameList, second) < 0);

		now.moreButton.performClick();
		waitFor(() -> now.popupWindow != null && now.popupWindow.isShowing(), 3000);
		assertTrue("popup menu", now.popupWindow != null && now.popupWindow.isShowing());
		now.moreButton.performClick();

		now.noteButton.performClick();
		assertTrue("研究 page", waitFor(() -> now.pager.getCurrentItem() == 3, 5000));
		now.klineButton.performClick();
		assertTrue("K-line page", waitFor(() -> current() instanceof CBlockPager
				&& ((CBlockPager) current()).pager.getCurrentItem() == 1, 5000));
		CBlockPager kline = (CBlockPager) current();
		kline.viewButton.performClick();
		assertTrue("分时 page", waitFor(() -> ((CBlockPager) current()).pager.getCurrentItem() == 0, 5000));
	}
}
