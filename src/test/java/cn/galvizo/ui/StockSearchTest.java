package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;

/**
 * J6: the search button opens the search dialog; four letters search the server (25007), the
 * results list the matching stocks and a tapped result opens its stock page; the dialog's "06"
 * shortcut opens the watch list; the box opens empty again.
 */
public class StockSearchTest extends AppTestBase {
	@Test
	public void searchOpensStockAndShortcutOpensWatchList() {
		launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().searchButton.performClick();
		assertTrue("search dialog", waitFor(() -> current().inputDialog != null && current().inputDialog.isShowing(), 5000));
		current().dialogInputBox.getEditText().setText("ZSYH");
		assertTrue("results: " + texts(current()), waitFor(() -> showing(CBlockSearch.class)
				&& texts(current()).contains("招商银行") && texts(current()).contains("600036"), 20000));

		ListView results = ((CBlockSearch) current()).resultList;
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class), 10000));
		assertEquals(600036, current().dataState.code);

		current().searchButton.performClick();
		assertTrue("search dialog again", waitFor(() -> current().inputDialog != null, 5000));
		assertEquals("the confirmed keyword is not put back", "", current().dialogInputBox.getEditText().getText().toString());
		current().dialogInputBox.getEditText().setText("06");
		current().dialogInputBox.clickOk();
		assertTrue("watch list", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).groupType == 12
				&& ((CBlockGrid) current()).lineCount > 0, 20000));
	}
}
