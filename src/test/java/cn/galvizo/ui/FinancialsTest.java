package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;

import com.zygj.stock.R;

/**
 * J16: 研究 shows the financials (21601) with the server's dividend plan; the free user (right 0)
 * is offered F10 too, which shows the expired-trial page (J24) instead of the F10 text: its 购买
 * opens the dialer with the sales number.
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
		assertTrue("expired trial " + texts(group), waitFor(() -> !f10.isShown() && group.getCurrentChild() instanceof CBlockOverDate, 5000));
		tap(group, "购买");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.DIAL tel:4000000000", dial.getAction() + " " + dial.getData());
	}
}
