package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

/**
 * J12: the stock page opens on the intraday chart (21201) with the five-level quote (21101)
 * beside it; the chart holds the server's minutes and the quote the server's best levels, and both
 * are drawn on the screen (the chart with its volume band).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntradayTest extends StockPageTestBase {
	@Test
	public void chartAndFiveLevels() {
		CBlockPager pager = openStock(STOCK);
		CBlockPicCur chart = (CBlockPicCur) pager.findView(R.id.c_flipperpiccur);
		int minutes = server.market.rows("min", STOCK).size();
		assertTrue("server minutes on the chart", waitFor(() -> chart.picStates.size() == minutes, 20000));
		String[] last = server.market.rows("min", STOCK).get(minutes - 1);
		assertEquals(px(Double.parseDouble(last[2])), ((PicState) chart.picStates.lastElement()).buffer[0]);
		CBlockQuote quote = (CBlockQuote) pager.findView(R.id.c_blockpicquote);
		assertTrue("best ask and bid", waitFor(() -> quote.dataState.getValue(60) == px(10.81)
				&& quote.dataState.getValue(61) == px(10.80) && quote.dataState.getValue(80) == 1200, 10000));
		assertTrue("chart drawn with its volume bars", drawsColour(chart, StockUtils.cyanColor));
		assertTrue("five levels drawn", drawsColour(quote, StockUtils.upColor));
	}
}
