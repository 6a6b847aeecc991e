package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.galvizo.MainController;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import stub.server.Market;

/**
 * J22: tomorrow's tips of a stock (805): the block asks for the daily period and lists the
 * server's tip texts under their date headers. No menu of this edition opens the block, so the
 * test shows it the way the app shows any block.
 */
public class TipTest extends AppTestBase {
	@Test
	public void tipsOfAStock() {
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		Market.Stock s = server.market.stocks.values().stream().filter(x -> x.type != 2).findFirst().get();
		CBlockTip tip = new CBlockTip(stock);
		tip.dataState.code = s.id;
		tip.parentBlock = current();
		MainController.instance.showContent(tip);
		assertTrue("tips: " + tip.lines.size(), waitFor(() -> tip.lines.size() > 1, 10000));
		TipEntry header = (TipEntry) tip.lines.elementAt(0);
		assertTrue(header.text, header.text.contains("日线提示"));
		assertTrue("name from the server", s.name.equals(tip.dataState.name));
		StringBuilder body = new StringBuilder();
		for (Object o : tip.lines) {
			body.append(((TipEntry) o).text);
		}
		assertTrue(body.toString(), body.toString().contains("收盘"));
	}
}
