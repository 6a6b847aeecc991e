/*
 * Logs a seeded phone in, posts a suggestion through the feedback page and reads back the form the
 * server replacement received. It then reopens System → Others before each of four entries,
 * because every entry replaces the current block. Alert dialogs are checked through
 * ShadowAlertDialog's latest dialog. The customer-service call is checked through the activity's
 * queue of started intents. find() is a depth-first search by type that reaches the agreement's
 * WebView.
 */
package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockAbout;
import cn.galvizo.ui.CBlockMenu;
import com.galvizo.ui.SWWebViewPage;
import com.galvizo.ui.SwCBlockCustomerServicePhone;
import com.zygj.stock.R;

/**
 * J31: a suggestion is posted to the server replacement (found through StockUtils.serverUrl) and
 * confirmed; System → Others opens about, the user agreement from the server, the update check,
 * and the customer-service call.
 */
public class FeedbackOthersTest extends AppTestBase {
	static final String PHONE = "13900000003";

	@Test
	public void feedbackAndOthers() {
		server.market.accounts.put(PHONE, "123456");
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, "123456");

		openSystemTab(stock, "反馈");
		current().findViewById(R.id.system_feedback_feedback).performClick();
		assertTrue("suggestion page", waitFor(() -> showing(CBlockSuggest.class), 5000));
		((EditText) current().findViewById(R.id.e_hbedtsuggest)).setText("行情刷新很快");
		((EditText) current().findViewById(R.id.e_edtphonenum)).setText(PHONE);
		current().findViewById(R.id.e_sugget_submit).performClick();
		// Polled over all received forms because other requests may arrive in between; the checks
		// below take the last form, which holds only if the suggestion is the newest post.
		assertTrue("server got it", waitFor(() -> server.receivedForms().stream().anyMatch(f -> "行情刷新很快".equals(f.get("feedcontent"))), 10000));
		Map<String, String> form = server.receivedForms().get(server.receivedForms().size() - 1);
		assertEquals(PHONE, form.get("phone"));
		// No type was picked on the page, so the first type's value, 1, is expected.
		assertEquals("first feedback type", "1", form.get("feedback"));
		assertTrue("confirmed", waitFor(() -> dialogSays("提交成功"), 5000));

		View others = openOthers(stock);
		others.findViewById(R.id.system_other_about).performClick();
		assertTrue("about", waitFor(() -> showing(CBlockAbout.class), 5000));

		others = openOthers(stock);
		others.findViewById(R.id.system_other_useragreement).performClick();
		assertTrue("agreement", waitFor(() -> showing(SWWebViewPage.class), 5000));
		WebView web = find(current(), WebView.class);
		assertTrue("agreement from the server", waitFor(() -> (server.url() + "/info/doc/useragreement.htm").equals(shadowOf(web).getLastLoadedUrl()), 5000));

		others = openOthers(stock);
		// Cleared so that the latest dialog can only be one raised by the update check, not the
		// earlier 提交成功 confirmation.
		ShadowAlertDialog.reset();
		others.findViewById(R.id.system_other_otherthis_update).performClick();
		assertTrue("update check answered", waitFor(() -> dialogSays("版本"), 10000));

		others = openOthers(stock);
		others.findViewById(R.id.layout_csp).performClick();
		assertTrue("customer service", waitFor(() -> showing(SwCBlockCustomerServicePhone.class), 5000));
		// Drains every intent started so far, so the next one read is the call from the tap below.
		while (shadowOf(stock).getNextStartedActivity() != null) {
		}
		// Tapping the first number starts a call intent right away; its action and tel data are
		// then checked.
		current().findViewById(R.id.layout_csp1).performClick();
		Intent call = shadowOf(stock).getNextStartedActivity();
		assertNotNull(call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000001", call.getDataString());

	}

	/**
	 * Returns the others group view rather than current(), so callers look up entries inside that
	 * group.
	 */
	private View openOthers(CStock stock) {
		openSystemTab(stock, "其它");
		return current().findViewById(R.id.cstock_system_group_others);
	}

	/**
	 * Looks only at the newest alert dialog; String.valueOf turns a null message into the text
	 * null, which does not match.
	 */
	private static boolean dialogSays(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
	}

	/**
	 * Checks the view itself first, then its children in order, depth-first; returns null when
	 * nothing in the tree is of the type.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
