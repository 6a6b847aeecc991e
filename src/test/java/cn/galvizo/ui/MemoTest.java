/*
 * Drives the app along two routes that each end on CBlockMemo, and checks that the page shows text
 * taken from the stub server's rows rather than fixed strings, so the expectations follow whatever
 * data the server holds.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.system.CBlockSystemOtherPayment;
import com.zygj.stock.R;

/**
 * J26: memo pages fetched by code (3301): the login page's 免费注册 shows memo 207 with the
 * server's registration SMS numbers; System → 其它 → 其他支付方式 → 银行付款 shows memo 204.
 */
public class MemoTest extends AppTestBase {
	@Test
	public void freeRegistrationMemo() throws Exception {
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		sendQuoteIntent(stock, "9904");
		assertTrue("login page", waitFor(() -> showing(CBlockLogin.class), 5000));
		current().findViewById(R.id.cstock_login_frame_freereg).performClick();
		// The expected numbers are read from the server's sms rows before the wait, and the check
		// below reads rows 0 and 1, so the server must hold at least two.
		List<String[]> sms = server.market.rows("sms", null);
		assertTrue("memo 207 with the SMS numbers", waitFor(() -> showing(CBlockMemo.class)
				&& texts(current()).stream().anyMatch(t -> t.contains(sms.get(0)[1]) && t.contains(sms.get(1)[1])), 10000));

		openSystemTab(stock, "其它");
		current().findViewById(R.id.other_pay).performClick();
		assertTrue("other payments", waitFor(() -> showing(CBlockSystemOtherPayment.class), 5000));
		current().findViewById(R.id.system_other_otherpayment_payonbank).performClick();
		// Column 1 of memo 204's first row must appear as a whole text view, because contains on
		// the list of texts compares whole strings, not substrings.
		String bank = server.market.rows("memo", 204).get(0)[1];
		assertTrue("memo 204: " + texts(current()), waitFor(() -> showing(CBlockMemo.class) && texts(current()).contains(bank), 10000));
	}
}
