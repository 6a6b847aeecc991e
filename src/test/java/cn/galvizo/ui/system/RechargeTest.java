package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * J30: card recharge (1205) is refused by the server, which takes no payment, and the online
 * renewal page is the replacement's payment page for the registered phone, telling a free user.
 */
public class RechargeTest extends AppTestBase {
	static final String PHONE = "13900000002";

	/** Whether the view shows once the screen is drawn (the slide advances as it draws). */
	static boolean onScreen(CStock stock, android.view.View v) {
		stock.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888)));
		return v.getGlobalVisibleRect(new android.graphics.Rect());
	}

	@Test
	public void rechargeRefusedAndRenewalPageFromServer() throws Exception {
		server.market.accounts.put(PHONE, "123456");
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, "123456");

		openSystemTab(stock, "充值");
		CBlockSystemRecharge recharge = (CBlockSystemRecharge) current().findViewById(R.id.cstock_system_group_recharge);
		assertTrue("recharge page laid out", waitFor(() -> recharge.isShown() && recharge.getWidth() > 0, 5000));
		// 手机购买 slides from the choice to the card form
		recharge.findViewById(R.id.system_recharge_select_phone).performClick();
		assertTrue("card form on screen", waitFor(() -> onScreen(stock, recharge.findViewById(R.id.system_recharge_cardnum)), 3000));
		((EditText) recharge.findViewById(R.id.system_recharge_cardnum)).setText("88880001");
		((EditText) recharge.findViewById(R.id.system_recharge_cardpwd)).setText("1234");
		recharge.findViewById(R.id.system_recharge_rechargebtn).performClick();
		TextView error = (TextView) recharge.findViewById(R.id.system_recharge_error);
		assertTrue("refusal: " + error.getText(), waitFor(() -> error.getText().toString().contains("免费用户"), 10000));

		openSystemTab(stock, "账户");
		current().findViewById(R.id.system_account_onLineYQ).performClick();
		assertTrue("renewal page", waitFor(() -> showing(CBlockOnlineCharge.class), 5000));
		WebView web = (WebView) current().findViewById(R.id.online_charge_web);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://" + server.hostPort() + "/info/pay/index.htm?phone=" + PHONE, url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("免费用户"));
		}
	}
}
