/*
 * Follows one registered user from login, through setting an upper price alert, to the
 * notification and the alert's detail page, checking each request the app makes to the system
 * through Robolectric shadows. alertStart is called after the login and again after the alert is
 * submitted. The test then builds the alert service itself from the captured intent, because the
 * shadow only records a started service and does not run it.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.level2.YMNotifyInfoList;
import com.galvizo.aty.ShowAlertMessgeAty;
import com.galvizo.service.SWAlertMessageGetor;
import com.galvizo.ui.SWAlert;
import com.zygj.stock.R;

/**
 * J33: a registered user's login registers the device and starts the alert service; the user sets
 * a price alert on a stock page (更多 → 行情预警), the server keeps it and the service starts again;
 * its poll gets the reached alert from the server and notifies; the notification opens the alert
 * list, and a row the alert text.
 */
public class PriceAlertTest extends AppTestBase {
	static final String PHONE = "13900000033";

	@Test
	public void alertIsSetPolledAndNotified() {
		// a phone registered earlier logs in; its login registers the device for alerts
		server.market.accounts.put(PHONE, "000033");
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, "000033");
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("the login's registration starts the alert service", PHONE, alertStart(app).getStringExtra(SWAlertMessageGetor.userIdKey));

		// search → 平安银行 → the stock page's 更多 → 行情预警
		current().searchButton.performClick();
		assertTrue("search dialog", waitFor(() -> current().inputDialog != null && current().inputDialog.isShowing(), 5000));
		current().dialogInputBox.getEditText().setText("PAYH");
		assertTrue("results", waitFor(() -> showing(CBlockSearch.class) && texts(current()).contains("平安银行"), 20000));
		ListView results = ((CBlockSearch) current()).resultList;
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class) && current().dataState.code == 1000001, 10000));
		CBlockPager pager = (CBlockPager) current();
		pager.moreButton.performClick();
		assertTrue("popup menu", waitFor(() -> pager.popupWindow != null && pager.popupWindow.isShowing(), 5000));
		QuoteGridTest.find(pager.popupWindow.getContentView(), "行情预警").performClick();
		assertTrue("alert page", waitFor(() -> showing(SWAlert.class), 5000));
		SWAlert alert = (SWAlert) current();
		assertTrue(texts(alert).toString(), waitFor(() -> texts(alert).toString().contains("平安银行"), 10000));

		((EditText) alert.findViewById(R.id.alert_upper)).setText("10.50");
		alert.findViewById(R.id.alert_submit).performClick();

		Intent started = alertStart(app);
		assertEquals(PHONE, started.getStringExtra(SWAlertMessageGetor.userIdKey));

		// startCommand(0, 1) passes no flags and start id 1, and the poll runs in this built
		// instance.
		ServiceController<SWAlertMessageGetor> service = Robolectric.buildService(SWAlertMessageGetor.class, started).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertTrue("alert notified", waitFor(() -> notifications.size() > 0, 10000));
		// The notification is looked up under id 1, the id the service is expected to post it
		// with.
		Notification n = notifications.getNotification(1);
		assertTrue(String.valueOf(n.tickerText), String.valueOf(n.tickerText).contains("平安银行"));
		// An alarm must still be pending after the first poll, which is how the poll is expected
		// to repeat.
		assertNotNull("repeating poll", shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		// The content intent is not fired; its saved intent is used to build YMNotifyInfoList
		// directly, in place of the user's tap.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		YMNotifyInfoList list = Robolectric.buildActivity(YMNotifyInfoList.class, open).setup().get();
		// The first child of the content frame is taken as the list, so the activity is expected
		// to set a ListView as its content view.
		ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// The row click only records the activity it starts; that intent is then used to build
		// ShowAlertMessgeAty.
		Intent show = shadowOf(list).getNextStartedActivity();
		ShowAlertMessgeAty shown = Robolectric.buildActivity(ShowAlertMessgeAty.class, show).setup().get();
		String text = ((TextView) shown.findViewById(R.id.sywg_show_alert_msg_text)).getText().toString();
		assertTrue(text, text.contains("平安银行(000001) 股价达到上限10.50"));
		service.destroy();
	}

	/** The next start of the alert service the app asks the system for. */
	private static Intent alertStart(Application app) {
		// A one-element array lets the lambda keep the found intent, since a lambda can only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		assertTrue("alert service started", waitFor(() -> {
			// Each poll consumes one recorded start. Starts with other actions are dropped, so an
			// earlier unrelated start cannot satisfy the wait, and the matching start is consumed
			// by this call.
			Intent i = shadowOf(app).getNextStartedService();
			if (i != null && "SYWG.AlertMessageGetor.START".equals(i.getAction())) {
				started[0] = i;
			}
			return started[0] != null;
		}, 10000));
		return started[0];
	}
}
