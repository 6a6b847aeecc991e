/*
 * Runs the widget through three states on one shadow launcher: placed before the app has been
 * launched, placed after launch while the active network is disconnected mobile data, and after
 * Wi-Fi connects. UpdateService is not started by itself here; after each action
 * runStartedServices drains the started-service queue into one shared controller, which the test
 * destroys at the end. The expected quote is the first type-0 stock's price with two decimals, and
 * the offline check passes only if waiting for it times out.
 */
package cn.galvizo.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.galvizo.StockUtils;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.zygj.stock.R;
import stub.server.Market;

/** The widget before the app was ever set up, and while the network is down. */
@Config(shadows = LauncherWidgetManager.class)
public class WidgetOfflineTest extends AppTestBase {
	/**
	 * Built by the first started intent and reused, so every command reaches the same service
	 * instance.
	 */
	private ServiceController<UpdateService> service;

	@Test
	public void widgetWaitsForTheAppAndTheNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
		// a phone with Wi-Fi switched off, online through mobile data
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Wi-Fi is recorded as disconnected from the very start.
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// placed before the app knows a server: it asks the user to open the app
		int early = launcher.createWidget(EStockWidget.class, R.layout.app_widget_provider);
		// Hands the intents started by placing the widget to the service.
		runStartedServices(app);
		// text returns null when the view is missing or is not a TextView, so this shows the early
		// layout has no quote text there.
		assertNull(text(launcher, early, R.id.appwidget_text_a1));

		launch();
		Market.Stock first = null;
		// The watch list becomes exactly one stock, the first type-0 one in the server map's
		// iteration order, and is saved under the key the app reads.
		StockUtils.indexNameList.removeAllElements();
		for (Market.Stock s : server.market.stocks.values()) {
			if (s.type == 0 && first == null) {
				first = s;
				StockUtils.indexNameList.addElement(new MessageItem(s.id, s.name));
			}
		}
		CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
		// The active network is now disconnected mobile data, so fetches from here on happen
		// offline.
		network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
				false, NetworkInfo.State.DISCONNECTED));

		int id = launcher.createWidget(EStockWidget.class, R.layout.app_widget_provider_login);
		runStartedServices(app);
		// Taps the refresh button, then drains the services that tap started.
		launcher.getViewFor(id).findViewById(R.id.widget_bottom_4).performClick();
		runStartedServices(app);
		String price = String.format(Locale.US, "%.2f", first.price);
		// assertFalse on waitFor: passes only if three seconds go by without the price appearing.
		assertFalse("no quotes while offline", waitFor(() -> price.equals(text(launcher, id, R.id.appwidget_text_a2)), 3000));

		// Wi-Fi comes up: the widget fetches by itself
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Both the per-type info and the active info report Wi-Fi connected before the broadcast,
		// so any query made in response sees it online.
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		network.setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// No tap and no service draining come before this wait; the connectivity broadcast alone
		// must bring the quote.
		assertTrue("quotes once online", waitFor(() -> price.equals(text(launcher, id, R.id.appwidget_text_a2)), 10000));
		service.destroy();
	}

	private void runStartedServices(Application app) {
		// Pulls started intents until the queue is empty.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (service == null) {
				service = Robolectric.buildService(UpdateService.class, i).create();
			}
			// Every intent is delivered with flags 0 and start id 1.
			service.withIntent(i).startCommand(0, 1);
		}
	}

	private static String text(ShadowAppWidgetManager launcher, int id, int viewId) {
		View v = launcher.getViewFor(id).findViewById(viewId);
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}
}
