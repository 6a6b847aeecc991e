package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import stub.server.Market;

/** Starts the app and opens a stock page as a user does: search, then the result row. */
public abstract class StockPageTestBase extends AppTestBase {
	/** 平安银行: the stock market.txt holds minutes, trades, book and financials for. */
	static final int STOCK = 1000001;

	static CStock activity;

	static CBlockPager openStock(int id) {
		activity = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		return searchAndOpen(id);
	}

	/** The search button, the stock's letters, then its row of the results. */
	public static CBlockPager searchAndOpen(int id) {
		activity = current().getStock();
		Market.Stock s = server.market.stocks.get(id);
		current().searchButton.performClick();
		assertTrue("search dialog", waitFor(() -> current().inputDialog != null, 5000));
		current().dialogInputBox.getEditText().setText(s.abbr);
		assertTrue("results", waitFor(() -> showing(CBlockSearch.class) && texts(current()).contains(s.name), 20000));
		android.widget.ListView results = ((CBlockSearch) current()).resultList;
		results.performItemClick(results.getChildAt(0), 0, 0);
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

	/** Whether the view's area, drawn as the window shows it, holds the colour, or the colour
	 *  dimmed over the black background by anti-aliasing (the test class draws real pixels:
	 *  GraphicsMode NATIVE). */
	static boolean drawsColour(View v, int colour) {
		View root = activity.getWindow().getDecorView();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int top = Math.max(Color.red(colour), Math.max(Color.green(colour), Color.blue(colour)));
		for (int x = Math.max(at[0], 0); x < Math.min(at[0] + v.getWidth(), b.getWidth()); x++) {
			for (int y = Math.max(at[1], 0); y < Math.min(at[1] + v.getHeight(), b.getHeight()); y++) {
				int c = b.getPixel(x, y);
				float k = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) / (float) top;
				if (k > 0.3f && Math.abs(Color.red(c) - Color.red(colour) * k) < 16 && Math.abs(Color.green(c) - Color.green(colour) * k) < 16
						&& Math.abs(Color.blue(c) - Color.blue(colour) * k) < 16) {
					return true;
				}
			}
		}
		return false;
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
