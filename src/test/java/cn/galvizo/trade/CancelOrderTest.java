/*
 * Logs in, places a buy through the buy form and checks the trade server recorded it as still
 * open, then opens the cancel table, waits for its row (contract 1001), taps it and confirms. The
 * server's record must end in "已撤", a "撤单已提交" dialog must appear, and after it is dismissed the
 * table must reload showing the cancelled status.
 */
package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.trade.main.CTrade;

/**
 * J41: an order still open at the counter is listed in the cancel table; choosing its row and
 * confirming cancels it at the trade replacement, and the table reloads to show it cancelled.
 */
public class CancelOrderTest extends TradeTestBase {
	@Test
	public void chosenRowIsCancelled() {
		login("10001234", "123456");
		tap("交易");
		tap("买入");
		type("证券代码", "000001");
		type("委托价格", "10.00");
		type("委托数量", "300");
		EntrustTest.confirmOrder("买入", "300 股");
		assertTrue("order at the server", waitFor(() -> trade.orders().size() == 1, 10000));
		// The order record reads account, contract number, side B, code, quantity, price to three
		// decimals and status; 1001 is the first contract number the server gives.
		assertEquals("10001234 1001 B 000001 300 10.000 已报", trade.orders().get(0));

		tap("撤单");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> withText(CTrade.mainCtrl, "1001") != null, 10000));
		assertTrue(texts(CTrade.mainCtrl).toString(), texts(CTrade.mainCtrl).containsAll(java.util.List.of("000001", "平安银行", "已报")));
		// Keeping the current dialog lets the wait below detect a newly created one instead of
		// accepting an old dialog.
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		withText(CTrade.mainCtrl, "1001").performClick();
		assertTrue("confirmation", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("cancelled: " + trade.orders(), waitFor(() -> trade.orders().get(0).endsWith("已撤"), 10000));
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("撤单已提交"), 5000));
		// The result dialog is accepted first; only then is the reloaded table checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("reloaded: " + texts(CTrade.mainCtrl), waitFor(() -> texts(CTrade.mainCtrl).contains("已撤"), 10000));
	}
}
