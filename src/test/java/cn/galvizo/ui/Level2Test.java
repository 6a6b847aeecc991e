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
 * with the rights set by the test, the 十档 tab shows the server's ten-level book (21803), and 资金
 * draws the net inflow of the server's minutes (no volume bars).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Level2Test extends StockPageTestBase {
	@Test
	public void tenLevelsOnlyWithRights() {
		CBlockPager pager = openStock(STOCK);
		assertEquals("right from the server", 0, StockUtils.userRight);
		CBlockPiccurGroup group = (CBlockPiccurGroup) pager.findView(R.id.c_blockpiccurgroup);
		assertEquals("free user: 走势 龙虎 分笔", 3, group.tabNames.length);

		StockUtils.userRight = 1;
		pager.setDataType(STOCK);
		assertEquals("with rights: 资金 and 十档 too", 5, group.tabNames.length);
		group.onTabSelected(3);
		CBlockQuoteL2 book = (CBlockQuoteL2) pager.findView(R.id.c_flipperquotel2);
		assertTrue("best ask of the book", waitFor(() -> book.dataState.getValue(60) == px(10.81)
				&& book.dataState.getValue(61) == px(10.80), 20000));
		assertTrue("book drawn", drawsColour(book, StockUtils.upColor));

		tap(group.subTitleBar, "资金");
		CBlockPicCur money = (CBlockPicCur) pager.findView(R.id.c_flipperpiccurmoney);
		assertTrue("minutes of the flow", waitFor(() -> money.picStates.size() == server.market.rows("min", STOCK).size(), 20000));
		assertTrue("flow drawn", drawsColour(money, StockUtils.upColor));
		assertFalse("net inflow bars, not volume ones", drawsColour(money, StockUtils.cyanColor));
	}
}
