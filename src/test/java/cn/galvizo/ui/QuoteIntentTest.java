package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;

/**
 * J7: quote intents sent to the running app open the ranking (91), the news (9901) and the home
 * (90); typed digit keys search the server; 92 from the results opens the intraday page of the stock
 * viewed last.
 */
public class QuoteIntentTest extends AppTestBase {
	@Test
	public void quoteIntentsAndKeys() {
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));

		sendQuoteIntent(stock, "91");
		assertTrue("ranking", waitFor(HomeTest::serverRowsShown, 20000));
		sendQuoteIntent(stock, "9901");
		assertTrue("news", waitFor(() -> showing(CBlockInfo.class), 10000));
		sendQuoteIntent(stock, "90");
		assertTrue("home again", waitFor(() -> showing(CBlockMenu3.class), 10000));

		for (char c : "600036".toCharArray()) {
			int code = KeyEvent.KEYCODE_0 + c - '0';
			stock.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
		assertTrue("typed search: " + texts(current()), waitFor(() -> showing(CBlockSearch.class)
				&& texts(current()).contains("招商银行"), 20000));
		// 92 on a screen with no stock opens the intraday page of the stock viewed last, never code 0
		ListView results = ((CBlockSearch) current()).resultList;
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class), 10000));
		((CBlockPager) current()).klineButton.performClick();
		assertTrue("K-line viewed", waitFor(() -> cn.galvizo.StockUtils.zjNameList.size() > 0, 20000));
		for (int i = 0; i < 3 && !showing(CBlockSearch.class); i++) {
			stock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			waitFor(() -> showing(CBlockSearch.class), 3000);
		}
		assertTrue("back to the results", showing(CBlockSearch.class));
		sendQuoteIntent(stock, "92");
		assertTrue("intraday page of the last stock", waitFor(() -> showing(CBlockPager.class)
				&& current().dataState.code == 600036 && ((CBlockPager) current()).currentPage == 0, 10000));
	}
}
