package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.level2.AppTestBase;
import com.zygj.stock.R;
import stub.server.Market;

/**
 * Rules of J8/J9: a grid whose offset lies past the end of a shrunken list is pulled back to the
 * last page and shows its rows; adding a stock the server does not know (3003) shows the
 * server's error row and leaves the server's watch list as it was.
 */
public class ListRulesTest extends AppTestBase {
	@Test
	public void pagingPastTheEndAndUnknownWatchCode() {
		launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().marketTab.performClick();
		assertTrue("grid", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).lineCount > 1, 20000));
		CBlockGrid grid = (CBlockGrid) current();
		int total = grid.totalCount;
		// the offset of a page the list had before it shrank
		grid.offset = total + 2 * CBlock.pageSize;
		grid.startNetwork();
		int last = (total - 1) / CBlock.pageSize * CBlock.pageSize;
		assertTrue("pulled back: " + grid.offset + " " + grid.lineCount, waitFor(() -> grid.offset == last
				&& grid.lineCount == total - last, 20000));
		Market.Stock first = server.market.stocks.get(grid.lines[0].code);
		assertTrue("rows shown", waitFor(() -> texts(grid).contains(first.name), 5000));

		current().watchTab.performClick();
		assertTrue("watch grid", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).groupType == 12
				&& ((CBlockGrid) current()).lineCount > 0, 20000));
		CBlockGrid watch = (CBlockGrid) current();
		watch.subTitleBar.getChildAt(2).performClick();
		assertTrue("manage", waitFor(() -> showing(CBlockAddZXG.class), 10000));
		CBlockAddZXG add = (CBlockAddZXG) current();
		((EditText) add.findView(R.id.addzxg_inputedt)).setText("600519");
		assertTrue("search results", waitFor(() -> add.searchBlock != null && add.searchBlock.results != null
				&& add.searchBlock.results.length > 0, 10000));
		ListView results = add.searchBlock.resultList;
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		// the server drops the stock before the change reaches it
		Market.Stock gone = server.market.stocks.remove(600519);
		add.searchDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("error row", waitFor(() -> ShadowToast.showedToast("600519  匹配不正确，请重新输入。\n"), 10000));
		server.market.stocks.put(600519, gone);
		for (java.util.List<Integer> l : server.market.watchLists.values()) {
			assertFalse(l.contains(600519));
		}
	}
}
