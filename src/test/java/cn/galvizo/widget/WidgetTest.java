package cn.galvizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cn.galvizo.StockUtils;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockPager;
import com.zygj.stock.R;
import stub.server.Market;

/**
 * J36: the home-screen widget shows the watch list's quotes from the quote server, pages through
 * it, a tapped row opens that stock in the app, and the one-row ticker steps through the page.
 */
@Config(shadows = LauncherWidgetManager.class)
public class WidgetTest extends AppTestBase {
	private ServiceController<UpdateService> service;

	@Test
	public void widgetShowsPagesAndOpensWatchList() {
		Application app = RuntimeEnvironment.getApplication();
		pointAppAt(server.hostPort());
		ActivityController<CStock> activity = Robolectric.buildActivity(CStock.class, new Intent(Intent.ACTION_MAIN)).setup();
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		// the user's watch list: the market's stocks
		StockUtils.indexNameList.removeAllElements();
		for (Market.Stock s : server.market.stocks.values()) {
			if (s.type == 0) {
				StockUtils.indexNameList.addElement(new MessageItem(s.id, s.name));
			}
		}
		CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);

		ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
		// the launcher places the widget: the provider is enabled and updated
		int id = launcher.createWidget(EStockWidget.class, R.layout.app_widget_provider_login);
		runStartedServices(app);
		// 刷新 fetches the quotes at any hour
		click(app, launcher, id, R.id.widget_bottom_4);

		Market.Stock first = server.market.stocks.get(((MessageItem) StockUtils.indexNameList.get(0)).id);
		assertTrue("quotes shown: " + text(launcher, id, R.id.appwidget_text_a1) + " " + text(launcher, id, R.id.appwidget_text_a2),
				waitFor(() -> first.name.equals(text(launcher, id, R.id.appwidget_text_a1))
						&& String.format(Locale.US, "%.2f", first.price).equals(text(launcher, id, R.id.appwidget_text_a2)), 20000));
		assertEquals("1/2", text(launcher, id, R.id.widget_bottom_5));

		click(app, launcher, id, R.id.widget_bottom_2);
		Market.Stock ninth = server.market.stocks.get(((MessageItem) StockUtils.indexNameList.get(8)).id);
		assertTrue("second page: " + text(launcher, id, R.id.appwidget_text_a1),
				waitFor(() -> ninth.name.equals(text(launcher, id, R.id.appwidget_text_a1)) && "2/2".equals(text(launcher, id, R.id.widget_bottom_5)), 20000));

		launcher.getViewFor(id).findViewById(R.id.appwidget_text_a1).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(CDaoActivity.class.getName(), tap.getComponent().getClassName());
		// no push service is installed: binding to it fails, as on a device
		shadowOf(app).declareActionUnbindable("com.galvizo.service.ZYPhoneMessageGetor");
		CDaoActivity dao = Robolectric.buildActivity(CDaoActivity.class, tap).setup().get();
		Intent open = shadowOf(dao).getNextStartedActivity();
		// CStock is singleTask: the launch reaches it paused behind CDaoActivity, then it resumes
		activity.pause().newIntent(open).resume();
		assertTrue("stock page of the tapped row", waitFor(() -> showing(CBlockPager.class) && current().dataState.code == ninth.id, 10000));

		// the one-row ticker shows the page's first row, then steps to the next one about every 5 s
		click(app, launcher, id, R.id.widget_title_right);
		Market.Stock tenth = server.market.stocks.get(((MessageItem) StockUtils.indexNameList.get(9)).id);
		assertTrue("ticker: " + text(launcher, id, R.id.appwidget_text_a1), waitFor(() -> text(launcher, id, R.id.appwidget_text_b1) == null && ninth.name.equals(text(launcher, id, R.id.appwidget_text_a1))
				&& String.format(Locale.US, "%.2f", ninth.price).equals(text(launcher, id, R.id.appwidget_text_a2)), 3000));
		assertTrue("ticker steps on", waitFor(() -> tenth.name.equals(text(launcher, id, R.id.appwidget_text_a1)), 8000));
		// two quick taps on the switch (to the page and back) leave one ticker running
		click(app, launcher, id, R.id.widget_title_right);
		click(app, launcher, id, R.id.widget_title_right);
		assertTrue("one ticker", waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof CycleThread && t.isAlive()).count() == 1, 3000));
		service.destroy();
	}

	private void runStartedServices(Application app) {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (service == null) {
				service = Robolectric.buildService(UpdateService.class, i).create();
			}
			service.withIntent(i).startCommand(0, 1);
		}
	}

	private void click(Application app, ShadowAppWidgetManager launcher, int id, int viewId) {
		launcher.getViewFor(id).findViewById(viewId).performClick();
		runStartedServices(app);
	}

	private static String text(ShadowAppWidgetManager launcher, int id, int viewId) {
		View v = launcher.getViewFor(id).findViewById(viewId);
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}
}
