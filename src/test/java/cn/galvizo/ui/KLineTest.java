package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zygj.stock.R;

/** J13: the k线 button shows the K-line page; request 21215 brings the server's daily bars, 周线 weekly ones. */
public class KLineTest extends StockPageTestBase {
	@Test
	public void dailyThenWeeklyBars() {
		CBlockPager pager = openStock(STOCK);
		pager.klineButton.performClick();
		assertTrue("K-line page", waitFor(() -> current() != pager && showing(CBlockPager.class), 10000));
		CBlockPicHis his = (CBlockPicHis) current().findView(R.id.c_blockpichis);
		int days = server.market.rows("day", STOCK).size();
		assertTrue("daily bars " + his.records.size(), waitFor(() -> his.records.size() >= days, 20000));
		android.widget.TextView week = null;
		for (android.view.View v : views(his)) {
			if (v instanceof android.widget.TextView && "周线".contentEquals(((android.widget.TextView) v).getText())) {
				week = (android.widget.TextView) v;
			}
		}
		week.performClick();
		assertTrue("weekly bars " + his.records.size(), waitFor(() -> his.period == 1 && his.records.size() > 0 && his.records.size() < days, 20000));
	}

	static java.util.List<android.view.View> views(android.view.View v) {
		java.util.List<android.view.View> out = new java.util.ArrayList<>();
		out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
