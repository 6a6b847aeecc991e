package com.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import java.net.ServerSocket;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * Rules of J2-J4: a wrong password is refused (117 answers -1) and neither phone nor password is
 * kept; activating a phone registered on another device is refused and sends the user to the
 * password login; the speed test marks a site that does not answer 连接失败, and logging in there
 * reports the network and stays logged out.
 */
public class AccountRulesTest extends AppTestBase {
	static final String PHONE = "13800000002", PASSWORD = "135790";

	@Test
	public void wrongPasswordRefusedActivationAndDeadSite() throws Exception {
		server.market.accounts.put(PHONE, PASSWORD);
		server.market.devices.put(PHONE, "another device");
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		server.market.sites.add(new String[] { "备用站点", "127.0.0.1:" + closed });
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class) && StockUtils.isPortrait, 30000));

		// J3: the right phone with a wrong password
		sendQuoteIntent(stock, "9904");
		assertTrue("login page", waitFor(() -> showing(CBlockLogin.class), 5000));
		CBlockLogin login = (CBlockLogin) current();
		((EditText) login.findViewById(R.id.cstock_login_frame_username)).setText(PHONE);
		((EditText) login.findViewById(R.id.cstock_login_frame_password)).setText("111111");
		login.findViewById(R.id.cstock_login_frame_login).performClick();
		assertTrue("refused", waitFor(() -> StockUtils.apnId < 0 && !StockUtils.isPortrait, 15000));
		assertEquals("", StockUtils.priceText);
		assertEquals("password not kept", "", StockUtils.codeText);
		assertTrue("still on the login page", waitFor(() -> showing(CBlockLogin.class), 3000));
		assertEquals(PASSWORD, server.market.accounts.get(PHONE));

		// J2: activating the phone from this device, where it is not registered
		openOthers(stock);
		stock.findViewById(R.id.tv_register_login).performClick();
		assertTrue("register page", waitFor(() -> showing(SWRegisterPage.class), 5000));
		SWRegisterPage page = (SWRegisterPage) current();
		EditText phoneEdit = (EditText) page.findViewById(R.id.sywg_register_phonenumedit);
		phoneEdit.requestFocus();
		shadowOf(stock).setCurrentFocus(phoneEdit);
		phoneEdit.setText(PHONE);
		page.findViewById(R.id.sywg_register_enable).performClick();
		assertTrue("sent to the password login", waitFor(() -> showing(CBlockLogin.class), 15000));
		assertFalse(StockUtils.isPortrait);
		assertEquals("", StockUtils.priceText);
		assertEquals("still the other device's", "another device", server.market.devices.get(PHONE));

		// J4: the site that does not answer
		openOthers(stock);
		stock.findViewById(R.id.tv_site_selection).performClick();
		assertTrue("site page", waitFor(() -> showing(SwSiteSelection.class), 5000));
		SwSiteSelection sites = (SwSiteSelection) current();
		ListView list = (ListView) sites.findViewById(R.id.lv_site);
		assertTrue("sites", waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 10000));
		sites.findViewById(R.id.btn_site).performClick();
		assertTrue("speed test fails there", waitFor(() -> texts(list.getAdapter().getView(1, null, list)).contains("连接失败"), 5000));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("http://127.0.0.1:" + closed, StockUtils.quoteServerAddr);
		sites.findViewById(R.id.btn_login).performClick();
		assertTrue("network failure reported", waitFor(stock::isErrorShown, 15000));
		assertFalse(StockUtils.isPortrait);
	}

	/**
	 * System → 其它 while not logged in: System's first tab, the account page, logs the device in
	 * anonymously, which leads home once the start's splash time is over; then System again.
	 */
	private static void openOthers(CStock stock) {
		sendQuoteIntent(stock, "9902");
		assertTrue("anonymous login", waitFor(() -> StockUtils.isPortrait && showing(CBlockMenu.class), 15000));
		waitFor(() -> false, 3000);
		openSystemTab(stock, "其它");
	}
}
