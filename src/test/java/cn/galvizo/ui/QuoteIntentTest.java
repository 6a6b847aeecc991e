package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;

/**
 * J7: quote intents sent to the running app open the ranking (91), the news (9901) and the home
 * (90); typed digit keys search the server and Back leaves the results.
 */
public class QuoteIntentTest extends AppTestBase {
	@Test
	public void quoteIntentsAndKeys() {
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));

		send(stock, "91");
		assertTrue("ranking", waitFor(HomeTest::serverRowsShown, 20000));
		send(stock, "9901");
		assertTrue("news", waitFor(() -> showing(CBlockInfo.class), 10000));
		send(stock, "90");
		assertTrue("home again", waitFor(() -> showing(CBlockMenu3.class), 10000));

		for (char c : "600036".toCharArray()) {
			int code = KeyEvent.KEYCODE_0 + c - '0';
			stock.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
		assertTrue("typed search: " + texts(current()), waitFor(() -> showing(CBlockSearch.class)
				&& texts(current()).contains("招商银行"), 20000));
		stock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("back home", waitFor(() -> showing(CBlockMenu3.class), 10000));
	}

	/** Delivers the intent as the system does to the running single-task activity. */
	private static void send(CStock stock, String id) {
		try {
			java.lang.reflect.Method m = CStock.class.getDeclaredMethod("onNewIntent", Intent.class);
			m.setAccessible(true);
			m.invoke(stock, new Intent("com.zygj.stock.quote").putExtra("id", id));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
