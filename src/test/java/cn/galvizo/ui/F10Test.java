package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import cn.galvizo.StockUtils;
import com.zygj.stock.R;

/**
 * J16 F10: an account the server holds as paid logs in on the login page (right 1 in the 117
 * reply); its 研究 page offers F10, which shows the server's company profile (/info/sjf.ashx).
 */
public class F10Test extends StockPageTestBase {
	static final String PHONE = "13800000004", PASSWORD = "135790";

	@Test
	public void f10OfAPaidAccount() {
		server.market.accounts.put(PHONE, PASSWORD);
		server.market.paid.add(PHONE);
		activity = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(activity, PHONE, PASSWORD);
		assertEquals("right from the server", 1, StockUtils.userRight);

		searchAndOpen(STOCK);
		CBlockPager pager = (CBlockPager) current();
		pager.noteButton.performClick();
		CBlockAnalyseGroup group = (CBlockAnalyseGroup) pager.findView(R.id.c_blockAnalysegroup);
		assertTrue("研究 tabs " + texts(group.subTitleBar), waitFor(() -> texts(group.subTitleBar).equals(java.util.List.of("财务", "F10")), 10000));
		tap(group.subTitleBar, "F10");
		String[] profile = server.market.rows("f10", STOCK).stream().filter(r -> r[1].equals("GSGK")).findFirst().get();
		CBlockGoodsInfoNew f10 = (CBlockGoodsInfoNew) pager.findView(R.id.c_blockf10);
		assertTrue("company profile " + texts(f10), waitFor(() -> f10.isShown() && texts(f10).contains(profile[3] + "\n" + profile[2]), 20000));
	}
}
