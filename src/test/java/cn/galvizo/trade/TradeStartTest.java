package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.util.List;

import org.junit.Test;

import cn.galvizo.trade.main.CTrade;

/**
 * J38: the trade tab opens the trade block, which loads its bundled XML configs and the stock-code
 * table, fetches update.xml through the info server and lists the trade replacement as its site;
 * the site speed test times a connect to it.
 */
public class TradeStartTest extends TradeTestBase {
	@Test
	public void tradeTabShowsLoginPageWithServerSiteAndSpeedTest() {
		openTrade();
		assertEquals("stkmarket: a Shanghai code", '1', cn.galvizo.trade.access.TradeSession.dictionary.find("600000").marketCode);
		assertEquals("site of update.xml", trade.hostPort(), ((cn.galvizo.trade.access.ValueMap) CTrade.instance.taskList.get(0)).get(1));
		List<String> page = texts(CTrade.mainCtrl);
		assertTrue(page.toString(), page.containsAll(List.of("交易站点", "本地交易主站", "资金账号", "交易密码", "登录")));

		((Button) withText(CTrade.mainCtrl, "优选主站")).performClick();
		assertTrue("speed test", waitFor(() -> dialogTexts().stream().anyMatch(t -> t.endsWith("ms")), 10000));
		assertTrue(dialogTexts().toString(), dialogTexts().contains("本地交易主站"));
	}
}
