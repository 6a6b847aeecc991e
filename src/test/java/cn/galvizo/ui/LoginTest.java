package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.galvizo.ui.SwCBlockRegisterInfo;
import com.zygj.stock.R;

/**
 * J3: the login page (quote intent 9904) refuses a wrong password with the server's text and
 * leads back to the login page; the registered phone and its password log in with the server
 * (117), count as registered (System → Others → 注册信息 shows the phone) and the password is
 * remembered for the next login page; clearing the registration logs out and shows the start
 * page, which logs the device in anonymously again.
 */
public class LoginTest extends AppTestBase {
	static final String PHONE = "13800000001", PASSWORD = "654321";

	@Test
	public void loginRememberAndClearRegistration() {
		server.market.accounts.put(PHONE, PASSWORD);
		server.market.devices.put(PHONE, "another device");
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		sendQuoteIntent(stock, "9904");
		submitLogin(PHONE, "111111");
		assertTrue("refusal shown", waitFor(() -> dialogSays("用户登录", "密码错误，请重新输入"), 15000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		logIn(stock, PHONE, PASSWORD);

		sendQuoteIntent(stock, "9904");
		assertTrue("login page", waitFor(() -> showing(CBlockLogin.class), 5000));
		CBlockLogin again = (CBlockLogin) current();
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.cstock_login_frame_username)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.cstock_login_frame_password)).getText().toString());

		// System → 其它 → 注册信息 opens for the registered user
		openSystemTab(stock, "其它");
		current().findViewById(R.id.tv_register_info).performClick();
		assertTrue("registration info: " + texts(current()), waitFor(() -> showing(SwCBlockRegisterInfo.class)
				&& texts(current()).contains("注册手机号:" + PHONE), 5000));
		current().findViewById(R.id.tv_clear_info).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The start page logs in anonymously at once and goes home again.
		assertTrue("anonymous login, home again", waitFor(() -> StockUtils.isPortrait && showing(CBlockMenu.class), 30000));
		assertEquals("", StockUtils.priceText);
	}

	private static boolean dialogSays(String title, String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))
				&& text.equals(String.valueOf(shadowOf(d).getMessage()));
	}
}
