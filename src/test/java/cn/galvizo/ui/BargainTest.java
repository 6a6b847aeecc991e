package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zygj.stock.R;

/** J15: the 分笔 tab lists the server's trades of the stock (21505). */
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
		assertTrue("trades " + bargain.records.size(), waitFor(() -> bargain.records.size() > 0, 20000));
	}
}
