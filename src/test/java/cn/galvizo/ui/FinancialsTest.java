package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zygj.stock.R;

/**
 * J16: 研究 shows the financials (21601) with the server's dividend plan; the free user (right 0)
 * is offered F10 too, which shows the notice of the paid service instead of the F10 text.
 */
public class FinancialsTest extends StockPageTestBase {
	@Test
	public void financials() {
		CBlockPager pager = openStock(STOCK);
		pager.noteButton.performClick();
		CBlockJBM jbm = (CBlockJBM) pager.findView(R.id.c_blockjbm);
		assertTrue("dividend plan " + jbm.currentPage, waitFor(() -> String.join("", jbm.currentPage).contains("10派7.19元"), 20000));

		CBlockAnalyseGroup group = (CBlockAnalyseGroup) pager.findView(R.id.c_blockAnalysegroup);
		tap(group.subTitleBar, "F10");
		CBlockGoodsInfoNew f10 = (CBlockGoodsInfoNew) pager.findView(R.id.c_blockf10);
		assertTrue("notice " + texts(group), waitFor(() -> !f10.isShown() && texts(group).contains("F10资料为付费服务，开通后即可查看"), 5000));
	}
}
