/*
 * Seeds a phone and password in the server replacement, starts the app, logs in, and works the
 * account page of the System tab. A password change must reach both the server's account map and
 * StockUtils.codeText. The find-password page must show the first SMS row the server holds. The
 * tab is reopened by its label before each part, because the earlier step leaves a different block
 * current.
 */
package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * J29: the account page of a registered phone (1301), its password change (1302) held by the
 * server afterwards, and the find-password page showing the server's SMS numbers (3301/208).
 */
public class AccountTest extends AppTestBase {
	/**
	 * This is both the server account key and the login name, so the two stay equal.
	 */
	static final String PHONE = "13900000001";

	@Test
	public void changePasswordAndFindPassword() {
		// Seeded before launch so the login below finds the account on the server.
		server.market.accounts.put(PHONE, "123456");
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, "123456");

		openSystemTab(stock, "账户");
		// The account page is a child view of the system block, found by id rather than taken from
		// current().
		CBlockSystemAccount account = (CBlockSystemAccount) current().findViewById(R.id.cstock_system_group_account);
		assertTrue("account page", account.isShown());
		account.findViewById(R.id.system_account_changepwd).performClick();
		assertTrue("change password page", waitFor(() -> showing(CBlockChangePwd.class), 5000));
		CBlockChangePwd change = (CBlockChangePwd) current();
		((EditText) change.findViewById(R.id.changepwd_old)).setText("123456");
		((EditText) change.findViewById(R.id.changepwd_new)).setText("654321");
		((EditText) change.findViewById(R.id.changepwd_confirm)).setText("654321");
		change.findViewById(R.id.changepwd_submit).performClick();
		// Polled because the change reaches the server some time after the submit; the check reads
		// the server's map by the same phone key.
		assertTrue("server holds the new password", waitFor(() -> "654321".equals(server.market.accounts.get(PHONE)), 10000));
		assertTrue("app keeps it", waitFor(() -> "654321".equals(StockUtils.codeText), 5000));

		openSystemTab(stock, "账户");
		current().findViewById(R.id.system_account_searchpwd).performClick();
		assertTrue("find password page", waitFor(() -> showing(CBlockSystemSearchPWD.class), 5000));
		TextView text = (TextView) current().findViewById(R.id.system_searchpwd_text);
		// Column 1 of the first sms row is what the page must show, and the same value must end up
		// in the page's password field.
		String sms = server.market.rows("sms", null).get(0)[1];
		assertTrue("SMS numbers: " + text.getText(), waitFor(() -> text.getText().toString().contains(sms), 10000));
		assertEquals(sms, ((CBlockSystemSearchPWD) current()).password);
	}
}
