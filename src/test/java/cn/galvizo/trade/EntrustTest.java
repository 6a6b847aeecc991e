package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.level2.CStock;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.StockPageTestBase;

/**
 * J40: buy from the trading menu (交易 tapped twice shows its submenu once): the form is checked,
 * a confirmation lists the order, the trade replacement records it and the contract number it gave
 * is shown; then a logged-in phone's quick sell from a stock page (更多 → 快速卖出) shows the
 * server's memo 201, and its 确定 opens the sell form with the stock's code filled in.
 */
public class EntrustTest extends TradeTestBase {
	@Test
	public void buyFromMenuAndSellFromStockPage() {
		CStock stock = login("10001234", "123456");
		tap("交易");
		tap("交易");
		assertEquals(texts(CTrade.mainCtrl).toString(), 1, java.util.Collections.frequency(texts(CTrade.mainCtrl), "撤单"));
		tap("买入");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("委托价格"), 5000));
		type("证券代码", "600000");
		type("委托价格", "7.15");
		type("委托数量", "200");
		long seen = trade.received.stream().filter(f -> f == 523).count();
		assertTrue("523 refreshes", waitFor(() -> trade.received.stream().filter(f -> f == 523).count() > seen + 2, 15000));
		assertEquals("one quote row after refreshes", 1, java.util.Collections.frequency(texts(CTrade.mainCtrl), "浦发银行"));
		confirmOrder("买入", "200 股");
		assertTrue("order at the server: " + trade.orders(), waitFor(() -> trade.orders().size() == 1, 10000));
		assertEquals("10001234 1001 B 600000 200 7.150 已成", trade.orders().get(0));
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("委托已提交，合同号1001"), 5000));

		server.market.accounts.put("13800000005", "135790");
		logIn(stock, "13800000005", "135790");
		CBlockPager pager = StockPageTestBase.searchAndOpen(601398);
		((View) withText(stock.getWindow().getDecorView(), "更多").getParent()).performClick();
		assertTrue("popup menu", waitFor(() -> pager.popupWindow != null && pager.popupWindow.isShowing(), 5000));
		withText(pager.popupWindow.getContentView(), "快速卖出").performClick();
		String memo = server.market.rows("memo", 201).get(0)[1];
		assertTrue("memo 201: " + dialogTexts(), waitFor(() -> dialogTexts().contains(memo), 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("601398"), 5000));
		type("委托价格", "5.10");
		type("委托数量", "1000");
		confirmAfterRefresh("卖出", "5.10");
		assertTrue("order at the server: " + trade.orders(), waitFor(() -> trade.orders().size() == 2, 10000));
		assertEquals("10001234 1002 S 601398 1000 5.100 已报", trade.orders().get(1));
	}

	/**
	 * confirm, just after the trade replacement has had one of the buy page's 3-second quote
	 * refreshes (523): a refresh built before the order's reply would make the app drop that reply.
	 */
	static void confirmOrder(String button, String shown) {
		long seen = trade.received.stream().filter(f -> f == 523).count();
		assertTrue("523 refresh", waitFor(() -> trade.received.stream().filter(f -> f == 523).count() > seen, 10000));
		confirm(button, shown);
	}

	/**
	 * confirm on a page without a refresh of its own (the sell page), once the buy page's refresh,
	 * which a reply on this page stops, has ended (waitForQuiet).
	 */
	static void confirmAfterRefresh(String button, String shown) {
		waitForQuiet();
		confirm(button, shown);
	}

	/** Waits until no request has reached the trade replacement for longer than the 3-second refresh interval. */
	static void waitForQuiet() {
		long[] last = {-1, 0};
		assertTrue("requests stopped: " + trade.received, waitFor(() -> {
			long count = trade.received.size();
			if (count != last[0]) {
				last[0] = count;
				last[1] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - last[1] > 4000;
		}, 20000));
	}

	/** Taps the form's button and accepts the confirmation, which must list shown. */
	static void confirm(String button, String shown) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(button);
		assertTrue("confirmation", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
		List<String> texts = dialogTexts();
		assertTrue(texts.toString(), texts.contains("交易确认") && texts.contains(shown));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
