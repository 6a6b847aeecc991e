package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import stub.server.Market;

/** Starts the app and opens a stock page the way a tapped search result does (openPagerAt). */
public abstract class StockPageTestBase extends AppTestBase {
	/** 平安银行: the stock market.txt holds minutes, trades, book and financials for. */
	static final int STOCK = 1000001;

	static CStock activity;

	static CBlockPager openStock(int id) {
		activity = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().openPagerAt(id);
		assertTrue("stock page with the server's name: " + screen(),
				waitFor(() -> showing(CBlockPager.class) && screen().contains(title(id)), 20000));
		return (CBlockPager) current();
	}

	static java.util.List<String> screen() {
		return texts(activity.getWindow().getDecorView());
	}

	static String title(int id) {
		Market.Stock s = server.market.stocks.get(id);
		return s.name + "-" + s.code;
	}

	/** Prices as the quote protocol carries them (1/100 yuan). */
	static int px(double yuan) {
		return (int) Math.round(yuan * 100);
	}

	/** Taps the text view under root that reads text (a tab, a button). */
	static void tap(View root, String text) {
		KLineTest.views(root).stream().filter(v -> v instanceof android.widget.TextView
				&& text.contentEquals(((android.widget.TextView) v).getText())).findFirst().get().performClick();
	}

	/** The first view under root of the type. */
	static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
