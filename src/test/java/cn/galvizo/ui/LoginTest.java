package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.galvizo.ui.SwCBlockRegisterInfo;
import com.zygj.stock.R;

/**
 * J3: the home screen's login button opens the login page; a registered phone and its password
 * log in with the server (117) and the password is remembered for the next login page; clearing
 * the registration logs out and shows the start page, which logs the device in anonymously again.
 */
public class LoginTest extends AppTestBase {
	static final String PHONE = "13800000001", PASSWORD = "654321";

	@Test
	public void loginRememberAndClearRegistration() {
		server.market.accounts.put(PHONE, PASSWORD);
		server.market.devices.put(PHONE, "another device");
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		CBlockLogin login = openLogin();
		((EditText) login.findViewById(R.id.cstock_login_frame_username)).setText(PHONE);
		((EditText) login.findViewById(R.id.cstock_login_frame_password)).setText(PASSWORD);
		login.findViewById(R.id.cstock_login_frame_login).performClick();
		assertTrue("logged in", waitFor(() -> StockUtils.loggedIn && PHONE.equals(StockUtils.priceText)
				&& showing(CBlockMenu.class), 15000));

		CBlockLogin again = openLogin();
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.cstock_login_frame_username)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.cstock_login_frame_password)).getText().toString());

		// Others → 注册信息 opens this page for a registered user
		SwCBlockRegisterInfo info = (SwCBlockRegisterInfo) CBlock.inflateLayout(R.layout.sw_cstock_system_reg_info);
		info.parentBlock = MainController.instance.currentBlock;
		MainController.instance.showContent(info);
		assertTrue(AppTestBase.texts(info).toString(), waitFor(() -> AppTestBase.texts(info).contains("注册手机号:" + PHONE), 3000));
		info.findViewById(R.id.tv_clear_info).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The start page logs in anonymously at once and goes home again.
		assertTrue("anonymous login, home again", waitFor(() -> StockUtils.loggedIn && showing(CBlockMenu.class), 30000));
		assertEquals("", StockUtils.priceText);
	}

	private CBlockLogin openLogin() {
		current().logoText.performClick();
		assertTrue("login page", waitFor(() -> showing(CBlockLogin.class), 5000));
		return (CBlockLogin) current();
	}
}
