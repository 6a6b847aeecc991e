/*
 * Drives the counter's refusals in order: a wrong trade password shows the login failure and
 * leaves TradeSession.userInfo null; a 150-share buy is refused as not a multiple of 100 and
 * nothing is recorded; cancelling a filled order is refused with the order's number. Lastly the
 * trade server is stopped and a silent socket takes its port, so a sell never gets an answer and
 * backing out of the loading dialog must show the double-order warning.
 */
package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.main.CTrade;

/**
 * The counter's refusals reach the user with its message: a wrong trade password, a buy that is
 * not a whole lot, and the cancel of an order already filled; backing out of an unanswered order
 * warns of ordering twice.
 */
public class TradeRulesTest extends TradeTestBase {
	@Test
	public void refusalsShowTheCountersMessage() throws Exception {
		openTrade();
		type("资金账号", "10001234");
		type("交易密码", "000000");
		tap("登录");
		// The failed login's dialog is accepted so the password can be retyped on the same page.
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("登录失败：交易密码错误，请重新输入"), 10000));
		assertNull("not logged in", TradeSession.userInfo);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		type("交易密码", "123456");
		tap("登录");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> TradeSession.userInfo != null && texts(CTrade.mainCtrl).contains("查询"), 20000));
		tap("交易");
		tap("买入");
		type("证券代码", "600000");
		type("委托价格", "7.15");
		type("委托数量", "150");
		EntrustTest.confirmOrder("买入", "150 股");
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("买入数量须为100股的整数倍"), 10000));
		// The server must have recorded nothing for the refused quantity.
		assertTrue("nothing ordered", trade.orders().isEmpty());

		type("委托数量", "100");
		EntrustTest.confirmOrder("买入", "100 股");
		assertTrue("filled: " + trade.orders(), waitFor(() -> trade.orders().size() == 1 && trade.orders().get(0).endsWith("已成"), 10000));
		tap("撤单");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> withText(CTrade.mainCtrl, "1001") != null, 10000));
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		withText(CTrade.mainCtrl, "1001").performClick();
		assertTrue("confirmation", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog names the filled contract 1001, and the server's record stays unchanged
		// below.
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("委托1001已成，不能撤单"), 10000));
		assertEquals("10001234 1001 B 600000 100 7.150 已成", trade.orders().get(0));

		// an order the counter never answers: backing out of its loading dialog warns of a double order
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap("卖出");
		type("证券代码", "600000");
		type("委托价格", "7.15");
		type("委托数量", "100");
		// Waiting until the buy page's refreshes stop keeps an in-flight request from being the
		// one that hangs.
		EntrustTest.waitForQuiet();
		assertTrue("no loading dialog", waitFor(() -> CTrade.instance.progressDialog2 == null, 5000));
		// The port is read before stopping so the silent socket can take its place.
		int port = Integer.parseInt(trade.hostPort().split(":")[1]);
		trade.stop();
		// This socket accepts connections (backlog 50) but never reads or replies, so the order
		// request stays unanswered; try-with-resources closes it when the test ends.
		try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			EntrustTest.confirm("卖出", "100 股");
			assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("正在请求数据，请稍后..."), 5000));
			// Pressing back on the loading dialog is what triggers the double-order warning
			// checked next.
			ShadowDialog.getLatestDialog().onBackPressed();
			assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("您的上一笔委托还没有收到返回信息，请到委托界面查询是否委托成功，防止出现重复委托的情况"), 5000));
		}
	}
}
