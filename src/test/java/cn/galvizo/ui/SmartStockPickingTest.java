package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.widget.goods.WidgetCell;
import stub.server.Market;

/**
 * J10: the home's 智能选股 › 股价阶段创新高 lists the server's rising stocks (xgjson type 4) by change rate, 20
 * a page; "更多" loads the next page; a row opens the stock page.
 */
public class SmartStockPickingTest extends AppTestBase {
	@Test
	public void patternListPagesAndOpensStock() {
		// more rising stocks than one page holds
		for (int i = 0; i < 20; i++) {
			Market.Stock s = new Market.Stock();
			s.id = 603000 + i;
			s.code = String.valueOf(s.id);
			s.name = "测试" + i;
			s.prevClose = 10;
			s.open = s.low = 10;
			s.price = s.high = 10.05 + i * 0.01;
			s.volume = 1000;
			server.market.stocks.put(s.id, s);
		}
		List<Market.Stock> risers = new ArrayList<>();
		for (Market.Stock s : server.market.stocks.values()) {
			if (s.type == 0 && s.change() > 0) {
				risers.add(s);
			}
		}
		risers.sort(Comparator.comparingDouble(Market.Stock::changeRate).reversed());

		// a user's finger puts the window in touch mode: no row is kept selected
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		cn.galvizo.level2.CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		// the icon-grid home, chosen on the settings page; its fourth icon is 智能选股
		HomeTest.chooseStyle(stock, com.zygj.stock.R.id.system_settings_selections);
		assertTrue("icon home", waitFor(() -> showing(CBlockMenu2.class), 10000));
		((android.widget.GridView) current().findViewById(com.zygj.stock.R.id.e_maingrid)).performItemClick(null, 3, 3);
		assertTrue("picking menu", waitFor(() -> showing(CBlockChooseStock.class), 10000));
		((View) QuoteGridTest.find(current(), "股价阶段创新高").getParent()).performClick();
		assertTrue("first page", waitFor(() -> showing(CBlockChooseStockFeature.class)
				&& ((CBlockChooseStockFeature) current()).listData.size() == 20, 20000));
		CBlockChooseStockFeature feature = (CBlockChooseStockFeature) current();
		assertEquals(ids(risers.subList(0, 20)), rows(feature));
		assertTrue(texts(feature).toString(), waitFor(() -> texts(feature).contains(risers.get(0).name), 5000));

		// scrolled to the end, the list shows its "更多" footer
		feature.listView.setSelection(feature.listView.getCount() - 1);
		assertTrue("footer", waitFor(() -> QuoteGridTest.find(feature.listView, "更多") != null, 5000));
		((View) QuoteGridTest.find(feature.listView, "更多").getParent()).performClick();
		assertTrue("second page", waitFor(() -> feature.listData.size() == risers.size(), 20000));
		assertEquals(ids(risers), rows(feature));

		ListView list = feature.listView;
		list.performItemClick(list, list.getHeaderViewsCount(), 0);
		assertTrue("stock page", waitFor(() -> showing(CBlockPager.class), 10000));
		assertEquals(risers.get(0).id, ((CBlockPager) current()).dataState.code);
	}

	private static List<Integer> ids(List<Market.Stock> stocks) {
		List<Integer> out = new ArrayList<>();
		for (Market.Stock s : stocks) {
			out.add(s.id);
		}
		return out;
	}

	private static List<Integer> rows(CBlockChooseStockFeature feature) {
		List<Integer> out = new ArrayList<>();
		for (Object line : feature.listData.getItems()) {
			out.add(((WidgetCell) ((List<?>) line).get(0)).getViewId());
		}
		return out;
	}
}
