/*
 * Drives the K-line page of one stock against the stub server, from the daily bars to the weekly
 * ones. The test opens the stock page and waits for at least as many bars as the server holds day
 * rows. It then presses a bar, steps the crosshair back a key, and records the strings the chart
 * draws to check that bar's box. Next it opens 区间统计 and rebuilds the expected figures from the
 * server's data, reading the panel's rows by reflection. Last, 周线 must swap in weekly bars.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.StockUtils;
import com.zygj.stock.R;

/**
 * J13: the k线 button shows the K-line page; request 21215 brings the server's daily bars, drawn;
 * a long press puts the crosshair on the bar pressed and DPAD_LEFT moves it a bar back, its box
 * showing that bar's prices unsigned and its change rate; 更多 → 区间统计 gives the statistics from
 * the page's first bar to the last (prices and volume unsigned); 周线 brings weekly bars.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineTest extends StockPageTestBase {
	@Test
	public void dailyThenWeeklyBars() {
		CBlockPager pager = openStock(STOCK);
		pager.klineButton.performClick();
		assertTrue("K-line page", waitFor(() -> current() != pager && showing(CBlockPager.class), 10000));
		CBlockPicHis his = (CBlockPicHis) current().findView(R.id.c_blockpichis);
		int days = server.market.rows("day", STOCK).size();
		assertTrue("daily bars " + his.records.size(), waitFor(() -> his.records.size() >= days, 20000));
		assertTrue("bars drawn", drawsColour(his, StockUtils.upColor));

		// Third from last, so the bar one back and the bar before that both exist; the change rate
		// needs the second.
		int bar = his.records.size() - 3;
		// indexToX takes a position on the shown page, hence the subtraction of pageOffset.
		float x = his.indexToX(bar - his.pageOffset), y = (his.minY + his.maxY) / 2;
		long t = SystemClock.uptimeMillis();
		his.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event is only sent once a bar is selected, so the press lasts long enough to
		// count as a long press.
		waitFor(() -> his.selectedIndex >= 0, 2000);
		his.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("crosshair on the bar pressed", bar, his.selectedIndex);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("DPAD_LEFT: a bar back", bar - 1, his.selectedIndex);
		java.util.List<String[]> rows = server.market.rows("day", STOCK);
		String[] day = rows.get(bar - 1);
		java.util.List<String> drawn = new java.util.ArrayList<>();
		// This canvas keeps every string passed to drawText in drawn instead of rendering it.
		his.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(his.getWidth(), his.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				drawn.add(text);
			}
		});
		// Index 5 is the close here; the change is measured against the previous bar's close, e.g.
		// 10.20 after 10.00 gives "+2.00%".
		double close = Double.parseDouble(day[5]), prev = Double.parseDouble(rows.get(bar - 2)[5]);
		assertTrue("crosshair " + drawn, drawn.containsAll(java.util.Arrays.asList(day[2], day[3], day[4], day[5], String.format("%+.2f%%", (close - prev) * 100 / prev))));

		CBlockPager kline = (CBlockPager) current();
		kline.moreButton.performClick();
		android.widget.GridView menu = (android.widget.GridView) kline.popupWindow.getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Popup items are built fresh from the adapter; the first view in one that has a click
			// listener is tapped.
			android.view.View item = menu.getAdapter().getView(i, null, menu);
			if (texts(item).contains("区间统计")) {
				views(item).stream().filter(android.view.View::hasOnClickListeners).findFirst().get().performClick();
			}
		}
		// The expected high and volume start from the live quote's values, then fold in the day
		// rows from the range's first bar; subList excludes days.
		int from = his.secondIndex;
		double high = server.market.stocks.get(STOCK).high;
		long volume = server.market.stocks.get(STOCK).volume;
		for (String[] d : rows.subList(from, days)) {
			high = Math.max(high, Double.parseDouble(d[3]));
			volume += Long.parseLong(d[6]);
		}
		String[][] stats = statistics(his);
		assertEquals("起始时间:" + rows.get(from)[1], stats[0][0]);
		assertEquals("结束时间:" + server.market.date, stats[1][0]);
		assertEquals("最高价:" + String.format("%.2f", high), stats[2][0]);
		// The volume is shown in units of 亿 with two decimals, e.g. 123456789 gives
		// "总成交量:123.45亿".
		assertEquals(String.format("总成交量:%d.%02d亿", volume / 1000000, volume / 10000 % 100), stats[0][1]);
		android.widget.TextView week = null;
		for (android.view.View v : views(his)) {
			if (v instanceof android.widget.TextView && "周线".contentEquals(((android.widget.TextView) v).getText())) {
				week = (android.widget.TextView) v;
			}
		}
		week.performClick();
		// A period of 1 is taken as weekly, so fewer bars than the daily count are expected.
		assertTrue("weekly bars " + his.records.size(), waitFor(() -> his.period == 1 && his.records.size() > 0 && his.records.size() < days, 20000));
	}

	/** The rows of the statistics panel as it draws them. */
	private static String[][] statistics(CBlockPicHis his) {
		try {
			// The panel keeps its drawn rows in a private field named texts, indexed by row, then
			// column.
			java.lang.reflect.Field f = cn.galvizo.ctrl.CTrlStatisticsDiffArea.class.getDeclaredField("texts");
			f.setAccessible(true);
			return (String[][]) f.get(his.findViewById(R.id.goods_statistics_content));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Lists v and every view under it in pre-order; BargainTest and Level2Test also use it to find
	 * tab labels.
	 */
	static java.util.List<android.view.View> views(android.view.View v) {
		java.util.List<android.view.View> out = new java.util.ArrayList<>();
		out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
