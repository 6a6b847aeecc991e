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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.YMNotifyInfoList;
import com.galvizo.aty.ShowAlertMessgeAty;
import com.galvizo.service.SWAlertMessageGetor;
import com.galvizo.ui.SWAlert;
import com.zygj.stock.R;

/**
 * J33: a registered user sets a price alert on a stock page (行情预警); the server keeps it, the
 * device registers and the alert service starts; its poll gets the reached alert from the server
 * and notifies; the notification opens the alert list, and a row the alert text.
 */
public class PriceAlertTest extends AppTestBase {
	static final String PHONE = "13900000033";

	@Test
	public void alertIsSetPolledAndNotified() {
		launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		// a phone registered earlier
		server.market.accounts.put(PHONE, "000033");
		StockUtils.priceText = PHONE;

		CBlockPager pager = current().createGoodsPager(current());
		pager.setDataType(1000001);
		MainController.instance.showContent(pager);
		waitFor(() -> false, 1000);
		pager.buildMenuItems();
		View.OnClickListener warn = null;
		for (Object o : pager.menuItems) {
			if ("行情预警".equals(((HashMap<?, ?>) o).get("item_name"))) {
				warn = (View.OnClickListener) ((HashMap<?, ?>) o).get("item_listener");
			}
		}
		assertNotNull("行情预警 in the stock menu", warn);
		warn.onClick(null);
		assertTrue("alert page", waitFor(() -> showing(SWAlert.class), 5000));
		SWAlert alert = (SWAlert) current();
		assertTrue(texts(alert).toString(), waitFor(() -> texts(alert).toString().contains("平安银行"), 10000));

		((EditText) alert.findViewById(R.id.alert_upper)).setText("10.50");
		alert.findViewById(R.id.alert_submit).performClick();

		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		assertTrue("alert service started", waitFor(() -> {
			Intent i = shadowOf(app).getNextStartedService();
			if (i != null && "SYWG.AlertMessageGetor.START".equals(i.getAction())) {
				started[0] = i;
			}
			return started[0] != null;
		}, 10000));
		assertEquals(PHONE, started[0].getStringExtra(SWAlertMessageGetor.userIdKey));

		ServiceController<SWAlertMessageGetor> service = Robolectric.buildService(SWAlertMessageGetor.class, started[0]).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertTrue("alert notified", waitFor(() -> notifications.size() > 0, 10000));
		Notification n = notifications.getNotification(1);
		assertTrue(String.valueOf(n.tickerText), String.valueOf(n.tickerText).contains("平安银行"));
		assertNotNull("repeating poll", shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		YMNotifyInfoList list = Robolectric.buildActivity(YMNotifyInfoList.class, open).setup().get();
		ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Intent show = shadowOf(list).getNextStartedActivity();
		ShowAlertMessgeAty shown = Robolectric.buildActivity(ShowAlertMessgeAty.class, show).setup().get();
		String text = ((TextView) shown.findViewById(R.id.sywg_show_alert_msg_text)).getText().toString();
		assertTrue(text, text.contains("平安银行(000001) 股价达到上限10.50"));
		service.destroy();
	}
}
