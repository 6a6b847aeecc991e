package com.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.List;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * J4: System → Others → 站点选择 lists the server's sites (of start.ashx), the speed test times each one, a
 * tapped site becomes the app's server and 登录 logs in there again (117). A site that does not
 * answer: AccountRulesTest.
 */
public class SiteSelectionTest extends AppTestBase {
	@Test
	public void chooseSiteAndLogIn() throws Exception {
		// a site given without a port cannot be timed: it shows 连接失败 and the others are still timed
		server.market.sites.add(new String[] { "无端口站点", "localhost" });
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		openSystemTab(stock, "其它");
		stock.findViewById(R.id.tv_site_selection).performClick();
		assertTrue("site page", waitFor(() -> showing(SwSiteSelection.class), 5000));
		SwSiteSelection page = (SwSiteSelection) current();
		ListView list = (ListView) page.findViewById(R.id.lv_site);
		assertTrue(rows(list).toString(), waitFor(() -> rows(list).contains("本地站点"), 10000));

		page.findViewById(R.id.btn_site).performClick();
		assertTrue(rows(list).toString(), waitFor(() -> rows(list).stream().anyMatch(t -> t.matches("\\d+ms"))
				&& rows(list).contains("连接失败"), 5000));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("http://" + server.hostPort(), StockUtils.quoteServerAddr);
		assertEquals(0, StockUtils.serverIndex);
		int session = StockUtils.capabilityFlags;
		page.findViewById(R.id.btn_login).performClick();
		assertTrue("logged in again", waitFor(() -> StockUtils.isPortrait && StockUtils.capabilityFlags != 0
				&& StockUtils.capabilityFlags != session, 15000));
		assertNotEquals(0, StockUtils.capabilityFlags);
	}

	/** The texts of the list's rows as its adapter draws them. */
	private static List<String> rows(ListView list) {
		List<String> out = new java.util.ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}
}
