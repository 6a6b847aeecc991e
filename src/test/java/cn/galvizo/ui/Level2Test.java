package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.StockUtils;
import com.zygj.stock.R;

/**
 * J14: the free user (user right 0 from the server) gets no level-2 tabs on the intraday group;
 * an account the server holds as paid logs in on the login page (right 1 in the 117 reply), and
 * its 十档 tab shows the server's ten-level book with the orders queued at the best prices (21803),
 * volumes in lots as market.txt gives them,
 * and 资金 draws the net inflow of the server's minutes (no volume bars).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Level2Test extends StockPageTestBase {
	static final String PHONE = "13800000003", PASSWORD = "246810";

	@Test
	public void tenLevelsOnlyWithRights() {
		server.market.accounts.put(PHONE, PASSWORD);
		server.market.paid.add(PHONE);
		CBlockPager pager = openStock(STOCK);
		CBlockPiccurGroup group = (CBlockPiccurGroup) pager.findView(R.id.c_blockpiccurgroup);
		assertEquals("free user: 走势 龙虎 分笔", 3, group.tabNames.length);

		logIn(activity, PHONE, PASSWORD);
		assertEquals("right from the server", 1, StockUtils.userRight);

		searchAndOpen(STOCK);
		CBlockPiccurGroup paid = (CBlockPiccurGroup) current().findView(R.id.c_blockpiccurgroup);
		assertEquals("paid: 资金 and 十档 too", 5, paid.tabNames.length);
		KLineTest.views(paid.subTitleBar).stream().filter(v -> v instanceof android.widget.TextView
				&& "十档".contentEquals(((android.widget.TextView) v).getText())).findFirst().get().performClick();
		CBlockQuoteL2 book = (CBlockQuoteL2) current().findView(R.id.c_flipperquotel2);
		String[] sell = row("book", "sell"), buy = row("book", "buy"), queued = row("queue", "buy");
		assertTrue("tenth ask and bid, bid queue", waitFor(() -> book.dataState.levelPrices[0] == px(Double.parseDouble(sell[9].split(":")[0]))
				&& book.dataState.levelPrices[19] == px(Double.parseDouble(buy[9].split(":")[0]))
				&& book.buyCount == queued.length, 20000));
		assertTrue("book drawn", drawsColour(book, StockUtils.upColor));
		java.util.List<String> drawn = new java.util.ArrayList<>();
		book.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(book.getWidth(), book.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				drawn.add(text);
			}
		});
		assertEquals("ask-1 in lots " + drawn, sell[0].split(":")[1], drawn.get(drawn.indexOf("手 ") - 1));
		assertTrue("bid queue in lots " + drawn, drawn.containsAll(java.util.Arrays.asList(queued)));

		tap(paid.subTitleBar, "资金");
		CBlockPicCur money = (CBlockPicCur) current().findView(R.id.c_flipperpiccurmoney);
		assertTrue("minutes of the flow", waitFor(() -> money.picStates.size() == server.market.rows("min", STOCK).size(), 20000));
		assertTrue("flow drawn", drawsColour(money, StockUtils.upColor));
		assertFalse("net inflow bars, not volume ones", drawsColour(money, StockUtils.cyanColor));
	}

	/** The entries of the stock's market.txt row of a kind (book, queue) and side. */
	private static String[] row(String kind, String side) {
		return server.market.rows(kind, STOCK).stream().filter(r -> r[1].equals(side)).findFirst().get()[2].split(",");
	}
}
