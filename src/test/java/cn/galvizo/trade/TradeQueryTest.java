package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import cn.galvizo.trade.main.CTrade;

/**
 * J42: the query tables show what the trade replacement holds for the account: holdings (from
 * trade.txt), today's orders and trades (after a buy), and funds; the buy form shows the quote
 * of the code typed (523) and refreshes it while the code stays, and no longer once the page is left.
 */
public class TradeQueryTest extends TradeTestBase {
	@Test
	public void queriesShowAccountState() {
		login("10005678", "654321");
		tap("查询");
		tap("持仓");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).containsAll(List.of("600036", "招商银行", "300")), 10000));
		tap("资金");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("20000.00"), 10000));

		tap("交易");
		tap("买入");
		type("证券代码", "000002");
		assertTrue("quote (523): " + texts(CTrade.mainCtrl), waitFor(() -> texts(CTrade.mainCtrl).containsAll(List.of("万科A", "8.050")), 10000));
		type("委托价格", "8.05");
		type("委托数量", "100");
		EntrustTest.confirmOrder("买入", "100 股");
		assertTrue("order at the server", waitFor(() -> trade.orders().size() == 1, 10000));
		trade.setPrice("000002", "8.12");
		assertTrue("auto-refreshed quote: " + texts(CTrade.mainCtrl), waitFor(() -> texts(CTrade.mainCtrl).contains("8.120"), 10000));
		tap("查询");
		tap("当日委托");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).containsAll(List.of("1001", "万科A", "已成")), 10000));
		tap("当日成交");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("万科A"), 10000));
		tap("资金");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("19195.00"), 10000));
		int last = trade.received.lastIndexOf(523);
		waitFor(() -> false, 7000);
		assertEquals("no 523 once the buy page is left: " + trade.received, last, trade.received.lastIndexOf(523));
	}
}
