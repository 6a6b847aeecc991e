/*
 * Opens the market grid and checks its rows and cells against the stub server's stocks, looking
 * each row up by the code the grid holds. find and adapterView walk the view tree depth-first and
 * return the first match, and the other tests in this package reuse them.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import stub.server.Market;

/**
 * J8: the 市场 tab opens the ranking grid (21413) sorted by change rate; its columns show the
 * server's volumes; tapping the 总手 header re-sorts on the server; a row opens the stock page.
 */
public class QuoteGridTest extends AppTestBase {
	@Test
	public void marketTabShowsRankedQuotesSortsAndOpensStock() {
		launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().marketTab.performClick();
		assertTrue("grid", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).lineCount > 1, 20000));
		CBlockGrid grid = (CBlockGrid) current();
		// Every adjacent pair must be non-increasing, which proves descending order over all the
		// loaded rows.
		for (int i = 1; i < grid.lineCount; i++) {
			assertTrue("by change rate", stock(grid, i - 1).changeRate() >= stock(grid, i).changeRate());
		}
		Market.Stock top = stock(grid, 0);
		List<String> texts = texts(grid);
		assertTrue(texts.toString(), texts.contains(top.name));
		assertTrue("volume column " + texts, texts.contains(wan(top.volume)));
		// the top riser's price and rate in the rise colour
		assertEquals(cn.galvizo.StockUtils.upColor, ((TextView) find(grid, String.format("%.2f", top.price))).getCurrentTextColor());
		// The rate is truncated to two decimals, not rounded, before formatting: a rate of 3.4567
		// becomes floor(345.67) / 100 = 3.45, shown as 3.45%.
		assertEquals(cn.galvizo.StockUtils.upColor, ((TextView) find(grid, String.format("%.2f%%",
				Math.floor(top.changeRate() * 100) / 100))).getCurrentTextColor());

		find(grid, "总手").performClick();
		// Besides the order of the first two rows, the top row must hold the largest volume among
		// all loaded rows.
		assertTrue("sorted by volume", waitFor(() -> grid.lineCount > 1 && grid.lines[0].volume >= grid.lines[1].volume
				&& grid.lines[0].volume == maxVolume(grid), 20000));
		Market.Stock biggest = stock(grid, 0);
		assertTrue("re-drawn", waitFor(() -> texts(grid).contains(biggest.name), 5000));

		AdapterView<?> list = adapterView(grid);
		list.performItemClick(list, 1, 1);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class), 10000));
		assertEquals(biggest.id, ((CBlockPager) current()).dataState.code);
	}

	private static Market.Stock stock(CBlockGrid grid, int row) {
		return server.market.stocks.get(grid.lines[row].code);
	}

	private static long maxVolume(CBlockGrid grid) {
		long max = 0;
		for (int i = 0; i < grid.lineCount; i++) {
			// Volumes come from the server's stock records, not from the grid, and max starts at
			// 0, so an empty grid gives 0.
			max = Math.max(max, stock(grid, i).volume);
		}
		return max;
	}

	private static String wan(long v) {
		// Formats a volume in units of ten thousand, with two truncated decimals: 1234567 gives
		// 123, then "." and 1234567 / 100 % 100 = 45, so the result is 123.45万.
		return v / 10000 + "." + String.format("%02d", v / 100 % 100) + "万";
	}

	static View find(View v, String prefix) {
		// Matches by prefix, so a text that continues past the prefix also matches, and the first
		// match in depth-first order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), prefix);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static AdapterView<?> adapterView(View v) {
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> f = adapterView(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
