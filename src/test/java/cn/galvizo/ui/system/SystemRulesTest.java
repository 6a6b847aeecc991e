/*
 * Drives one logged-in session through three System tabs in turn, each step starting from wherever
 * the previous one left the app: a password change with a wrong old password, a suggestion
 * submitted without text, and the sales network for a city seeded without branches. Server tables
 * are filled before launch so they exist when the app asks. Dialogs are read through the shadow's
 * latest alert dialog.
 */
package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.galvizo.ui.SwCBlockSalesNetwork;
import com.zygj.stock.R;

/**
 * Rules of J29-J32: a password change with a wrong old password is refused by the server (1302)
 * and changes nothing; an empty suggestion is not sent; a city without branches says so and
 * lists none.
 */
public class SystemRulesTest extends AppTestBase {
	/**
	 * The account seeded on the server; the old password typed later differs from PASSWORD, which
	 * is what makes the server refuse the change.
	 */
	static final String PHONE = "13900000005", PASSWORD = "123456";

	@Test
	public void wrongOldPasswordEmptyFeedbackCityWithoutBranches() {
		// The account must exist before logIn, or the later steps would run logged out.
		server.market.accounts.put(PHONE, PASSWORD);
		// A city row the cities spinner later offers; the test expects no branch rows for it.
		server.market.rows.get("city").add(new String[] { "571", "杭州", "浙江省" });
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, PASSWORD);

		openSystemTab(stock, "账户");
		View account = current().findViewById(R.id.cstock_system_group_account);
		account.findViewById(R.id.system_account_changepwd).performClick();
		assertTrue("change password page", waitFor(() -> showing(CBlockChangePwd.class), 5000));
		CBlockChangePwd change = (CBlockChangePwd) current();
		((EditText) change.findViewById(R.id.changepwd_old)).setText("000000");
		((EditText) change.findViewById(R.id.changepwd_new)).setText("654321");
		((EditText) change.findViewById(R.id.changepwd_confirm)).setText("654321");
		// Snapshot taken before submit, so the refused change can be shown to leave this value as
		// it was.
		String kept = StockUtils.codeText;
		// Clears recorded dialogs so dialogSays can only match a dialog opened by this submit.
		ShadowAlertDialog.reset();
		change.findViewById(R.id.changepwd_submit).performClick();
		assertTrue("server's refusal shown", waitFor(() -> dialogSays("原密码错误"), 10000));
		// The server's stored password is still PASSWORD, so nothing was changed there either.
		assertEquals(PASSWORD, server.market.accounts.get(PHONE));
		assertEquals("app keeps its password", kept, StockUtils.codeText);

		openSystemTab(stock, "反馈");
		current().findViewById(R.id.system_feedback_feedback).performClick();
		assertTrue("suggestion page", waitFor(() -> showing(CBlockSuggest.class), 5000));
		((EditText) current().findViewById(R.id.e_edtphonenum)).setText(PHONE);
		// Submits with a phone number but no suggestion text.
		current().findViewById(R.id.e_sugget_submit).performClick();
		assertTrue("asked for a text", waitFor(() -> dialogSays("反馈信息为空"), 3000));
		// A condition that is never true just lets one second pass, giving any request time to
		// reach the server before the next check.
		waitFor(() -> false, 1000);
		assertTrue("nothing sent", server.receivedForms().isEmpty());

		LocationManager lm = (LocationManager) stock.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled before the page opens, so it is available when the page
		// looks for a provider.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		openSystemTab(stock, "其它");
		current().findViewById(R.id.cstock_system_group_others).findViewById(R.id.layout_sn).performClick();
		// A fix fed after the page is opened and stamped with the current time.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2310);
		here.setLongitude(121.5160);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		assertTrue("sales network page", waitFor(() -> showing(SwCBlockSalesNetwork.class), 10000));
		SwCBlockSalesNetwork network = (SwCBlockSalesNetwork) current();
		ListView list = (ListView) network.findViewById(R.id.lv_info);
		// Two rows are expected for the city of the simulated fix.
		assertTrue("branches of 上海", waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		Spinner cities = FeedbackOthersTest.find(stock.getWindow().getDecorView(), Spinner.class);
		assertTrue("cities", waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4, 10000));
		// Finds the spinner position of the city seeded at the start by a linear scan of the
		// adapter.
		int hz = 0;
		while (!"杭州".equals(cities.getAdapter().getItem(hz))) {
			hz++;
		}
		cities.setSelection(hz);
		TextView hint = (TextView) network.findViewById(R.id.tv_tag);
		assertTrue("says so", waitFor(() -> hint.getVisibility() == View.VISIBLE && "没有营业厅".contentEquals(hint.getText()), 10000));
		// No row may contain the branch marker; the row texts go into the message for a failing
		// run.
		assertTrue("lists no branch: " + texts(list), texts(list).stream().noneMatch(t -> t.contains("营业部")));
	}

	/**
	 * True only when a latest dialog exists, is showing and its message contains text;
	 * String.valueOf turns a null message into "null", so contains never gets null.
	 */
	private static boolean dialogSays(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
	}
}
