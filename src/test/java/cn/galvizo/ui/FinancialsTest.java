package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zygj.stock.R;

/** J16: 研究 shows the financials (21601) with the server's dividend plan. */
public class FinancialsTest extends StockPageTestBase {
	@Test
	public void financials() {
		CBlockPager pager = openStock(STOCK);
		pager.noteButton.performClick();
		CBlockJBM jbm = (CBlockJBM) pager.findView(R.id.c_blockjbm);
		assertTrue("dividend plan " + jbm.currentPage, waitFor(() -> String.join("", jbm.currentPage).contains("10派7.19元"), 20000));
	}
}
