package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zygj.stock.R;

/** J16: 研究 shows the financials (21601) with the server's dividend plan, and F10 the company text (sjf.ashx). */
public class FinancialsTest extends StockPageTestBase {
	@Test
	public void financialsAndF10() {
		CBlockPager pager = openStock(STOCK);
		pager.noteButton.performClick();
		CBlockJBM jbm = (CBlockJBM) pager.findView(R.id.c_blockjbm);
		assertTrue("dividend plan " + jbm.currentPage, waitFor(() -> String.join("", jbm.currentPage).contains("10派7.19元"), 20000));
		CBlockAnalyseGroup group = (CBlockAnalyseGroup) pager.findView(R.id.c_blockAnalysegroup);
		group.onTabSelected(1);
		CBlockGoodsInfoNew f10 = (CBlockGoodsInfoNew) pager.findView(R.id.c_blockf10);
		assertTrue("company text", waitFor(() -> String.join("", texts(f10)).contains("全国性股份制商业银行"), 20000));
	}
}
