package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zygj.stock.R;

/**
 * J15: the 分笔 tab lists the server's trades of the stock (21505): the newest row shows the last
 * tick's price, volume (hands) and number of trades as whole numbers, and no price takes a sign.
 */
public class BargainTest extends StockPageTestBase {
	@Test
	public void tradesOfTheDay() {
		CBlockPager pager = openStock(STOCK);
		CBlockPiccurGroup group = (CBlockPiccurGroup) pager.findView(R.id.c_blockpiccurgroup);
		for (android.view.View v : KLineTest.views(group.subTitleBar)) {
			if (v instanceof android.widget.TextView && "分笔".contentEquals(((android.widget.TextView) v).getText())) {
				v.performClick();
			}
		}
		CBlockBargain bargain = (CBlockBargain) pager.findView(R.id.c_blockBargain);
		// the day's count of trades and the latest one (time, price) of the tick rows
		java.util.List<String[]> ticks = server.market.rows("tick", STOCK);
		String[] last = ticks.get(ticks.size() - 1);
		assertTrue("trades " + bargain.records.size(), waitFor(() -> bargain.total == ticks.size() && !bargain.records.isEmpty()
				&& ((BargainParams) bargain.records.lastElement()).sortType == Integer.parseInt(last[1])
				&& ((BargainParams) bargain.records.lastElement()).sortOrder == px(Double.parseDouble(last[2])), 20000));
		java.util.Map<?, ?> row = (java.util.Map<?, ?>) bargain.rows.get(bargain.rows.size() - 1);
		assertEquals(last[2] + " " + last[3] + " " + last[4], row.get("m_lValue") + " " + row.get("m_amount") + " " + row.get("few"));
		assertTrue("unsigned prices", bargain.rows.stream().noneMatch(r -> String.valueOf(((java.util.Map<?, ?>) r).get("m_lValue")).startsWith("+")));
	}
}
