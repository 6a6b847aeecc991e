/*
 * Follows registration from the System tab's 其它 page. The stub server's second sms row supplies a
 * label, a number and a text; the test checks that the label names the cu radio, that the SMS
 * button sends that text to that number, and that the help dialog quotes both. It then types a new
 * phone, activates it, and awaits the server's account table and the app's login state.
 */
package com.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * J2: System → Others → register: the operators of start.ashx label the radios, the SMS button
 * sends the operator's text to its number, the help shows raw zcbz with them filled in, and
 * activating a phone registers it with the server (login 117) and logs in with it.
 */
public class RegisterTest extends AppTestBase {
	@Test
	public void registerAndActivate() {
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		openSystemTab(stock, "其它");
		stock.findViewById(R.id.tv_register_login).performClick();
		assertTrue("register page", waitFor(() -> showing(SWRegisterPage.class), 5000));
		SWRegisterPage page = (SWRegisterPage) current();
		// Row 1 pairs with the cu radio; per the asserts below, field 0 is its label, field 1 the
		// SMS destination and field 2 the SMS text.
		String[] sms = server.market.rows("sms", null).get(1);
		RadioButton cu = (RadioButton) page.findViewById(R.id.sywg_register_operator_cu);
		assertEquals(sms[0], cu.getText().toString());

		cu.performClick();
		page.findViewById(R.id.sywg_start_smsbtn).performClick();
		// The last message the shadow SmsManager recorded as sent.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(sms[1], sent.getDestinationAddress());
		assertEquals(sms[2], sent.getText());

		page.findViewById(R.id.sywg_register_help).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		// The help is the latest alert dialog; its message must hold the text, then 发送到, then the
		// number.
		String helpText = shadowOf(help).getMessage().toString();
		assertTrue(helpText, helpText.contains(sms[2] + " 发送到 " + sms[1]));
		// Closes the help before the phone is typed.
		help.dismiss();

		String phone = "13912345678";
		EditText phoneEdit = (EditText) page.findViewById(R.id.sywg_register_phonenumedit);
		// The phone field is made both the focused view and the activity's current focus before
		// text goes in.
		phoneEdit.requestFocus();
		shadowOf(stock).setCurrentFocus(phoneEdit);
		phoneEdit.setText(phone);
		page.findViewById(R.id.sywg_register_enable).performClick();
		// A new key in the server's account table shows the activation registered the phone.
		assertTrue("registered on the server", waitFor(() -> server.market.accounts.containsKey(phone), 15000));
		// Logged in with that phone: StockUtils.priceText must equal it, and the home menu must
		// come back after.
		assertTrue("logged in with the phone", waitFor(() -> StockUtils.isPortrait && phone.equals(StockUtils.priceText), 15000));
		assertTrue("back home", waitFor(() -> showing(CBlockMenu.class), 10000));
	}
}
