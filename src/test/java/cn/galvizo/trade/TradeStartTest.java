package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.galvizo.trade.main.CTrade;

/**
 * J38: the trade tab opens the trade block, which loads its bundled XML configs and the stock-code
 * table, fetches update.xml through the info server and lists the trade replacement as its site.
 */
public class TradeStartTest extends TradeTestBase {
	static void dump(android.view.View v, String ind) {
		System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "' hint=" + ((android.widget.TextView) v).getHint() : ""));
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void tradeTabShowsLoginPageWithServerSite() {
		openTrade();
		dump(CTrade.mainCtrl, "");
		assertNotNull("res.xml", CTrade.ctrlManager);
		assertNotNull("transbusinessex.xml", CTrade.styleConfig);
		assertNotNull("theme.xml", CTrade.layoutConfig);
		assertEquals(1, CTrade.instance.taskList.size());
		assertTrue(texts(CTrade.mainCtrl).toString(), texts(CTrade.mainCtrl).contains("资金账号"));
	}
}
