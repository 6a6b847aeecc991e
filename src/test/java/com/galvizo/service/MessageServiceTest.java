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
import cn.galvizo.ui.CBlockMenu;

/**
 * J34: the message service polls the user's message count from the info server the settings
 * name and broadcasts it to MessageReceive; a second start only updates its extras.
 */
public class MessageServiceTest extends AppTestBase {
	@Test
	public void pollsCountAndBroadcastsIt() {
		launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, MessageGetor.class).putExtra(MessageGetor.userIdKey, "13800000001").putExtra(MessageGetor.freshTimeKey, 200L);
		ServiceController<MessageGetor> service = Robolectric.buildService(MessageGetor.class, start).create().startCommand(0, 1);
		String expected = String.valueOf(server.market.rows("notice", null).size());
		assertTrue("count broadcast from " + StockUtils.serverUrl, waitFor(() -> countBroadcasts(app, expected) >= 1, 10000));
		service.startCommand(0, 2);
		assertTrue("polled again", waitFor(() -> countBroadcasts(app, expected) >= 2, 10000));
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
