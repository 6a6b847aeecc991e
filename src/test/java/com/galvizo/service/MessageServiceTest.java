package com.galvizo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;

/**
 * J34: a registered user's login registers the device and starts the message service for the
 * phone; it polls the user's message count from the info server the settings name and broadcasts
 * it to MessageReceive; a second start only updates its extras, and a connection coming back polls
 * again.
 */
public class MessageServiceTest extends AppTestBase {
	static final String PHONE = "13900000034";

	@Test
	public void pollsCountAndBroadcastsIt() {
		server.market.accounts.put(PHONE, "000034");
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, "000034");
		Application app = RuntimeEnvironment.getApplication();
		Intent[] start = new Intent[1];
		assertTrue("message service started", waitFor(() -> {
			Intent i = shadowOf(app).getNextStartedService();
			if (i != null && i.getComponent() != null && MessageGetor.class.getName().equals(i.getComponent().getClassName())) {
				start[0] = i;
			}
			return start[0] != null;
		}, 10000));
		assertEquals(PHONE, start[0].getStringExtra(MessageGetor.userIdKey));
		ServiceController<MessageGetor> service = Robolectric.buildService(MessageGetor.class, start[0]).create().startCommand(0, 1);
		String expected = String.valueOf(server.market.rows("notice", null).size());
		assertTrue("count broadcast from " + StockUtils.serverUrl, waitFor(() -> countBroadcasts(app, expected) >= 1, 10000));
		service.startCommand(0, 2);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertTrue("polled again when a connection comes", waitFor(() -> countBroadcasts(app, expected) >= 2, 10000));
		service.destroy();
	}

	private static int countBroadcasts(Application app, String count) {
		int n = 0;
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (Intent i : sent) {
			if ("com.sywg.receive.MessageReceive".equals(i.getAction())) {
				assertEquals(0, i.getIntExtra(MessageGetor.msgStateKey, -1));
				assertEquals(count, i.getStringExtra(MessageGetor.msgCountKey));
				n++;
			}
		}
		return n;
	}
}
