package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.main.CTrade;

/**
 * J44: the back key on the trading menu asks to leave trading, and declining stays in it; the
 * menu's exit entry asks the same, and confirming logs out back to the login page, which shows
 * the remembered account and hides the password typed. When the server no longer knows the
 * session (106), a query shows its message, and closing it leads back to the login page, from
 * which the user logs in again.
 */
public class TradeLogoutTest extends TradeTestBase {
	@Test
	public void exitLogsOutToLoginPageWithRememberedAccount() {
		cn.galvizo.level2.CStock stock = login("10001234", "123456");
		stock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("back key question: " + dialogTexts(), waitFor(() -> dialogTexts().contains("退出交易"), 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> false, 300);
		assertNotNull("still trading", TradeSession.userInfo);
		assertTrue(texts(CTrade.mainCtrl).toString(), texts(CTrade.mainCtrl).contains("查询"));

		tap("服务");
		tap("退出交易");
		assertTrue("exit question", waitFor(() -> dialogTexts().contains("您确认要退出在线交易？"), 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("资金账号"), 5000));
		assertNull("logged out", TradeSession.userInfo);
		assertEquals("remembered account", "10001234", input("资金账号").getText().toString());

		type("交易密码", "123456");
		assertEquals("password hidden", "••••••", input("交易密码").getLayout().getText().toString());
		tap("登录");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> TradeSession.userInfo != null && texts(CTrade.mainCtrl).contains("查询"), 20000));
		trade.dropSessions();
		tap("查询");
		tap("持仓");
		assertTrue("session expired (106): " + dialogTexts(), waitFor(() -> dialogTexts().equals(List.of("系统提示", "会话已失效，请重新登录", "确定")), 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("资金账号"), 5000));
		assertNull("logged out", TradeSession.userInfo);
		assertEquals("remembered account", "10001234", input("资金账号").getText().toString());
		type("交易密码", "123456");
		tap("登录");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> TradeSession.userInfo != null && texts(CTrade.mainCtrl).contains("查询"), 20000));
	}

	/** The input of the trade page's row labelled label. */
	private static EditText input(String label) {
		return (EditText) ((android.view.ViewGroup) withText(CTrade.mainCtrl, label).getParent()).getChildAt(1);
	}
}
