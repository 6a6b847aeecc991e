package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.galvizo.ui.SWInfoText;
import com.galvizo.ui.SWSpecialTip;
import com.zygj.stock.R;

/**
 * J20: the special-tip list (home menu item 特别提示) shows the server's tips; a tip opens its text
 * in the reader, whose next arrow steps on from the tip that is open.
 */
public class SpecialTipTest extends AppTestBase {
	@Test
	public void tipListOpensReader() throws Exception {
		launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		((CBlockMenu) current()).getUrlForType(R.drawable.tbts);
		assertTrue("special tips", waitFor(() -> showing(SWSpecialTip.class), 5000));
		String[] tip = server.market.rows("notice", null).get(0);
		assertTrue("tips from the server: " + texts(current()), waitFor(() -> texts(current()).contains(tip[2]), 10000));

		ListView list = InfoCentreFind.find(current(), ListView.class);
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		assertTrue("reader", waitFor(() -> showing(SWInfoText.class), 5000));
		assertTrue("tip text from the server", waitFor(() -> shown().contains(tip[3]), 10000));

		// The next arrow steps on from the tip that is open: from the second (last) it wraps to the first.
		String[] second = server.market.rows("notice", null).get(1);
		CStock.currentInstance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("back to the tips", waitFor(() -> showing(SWSpecialTip.class), 5000));
		ListView tips = InfoCentreFind.find(current(), ListView.class);
		int next = tips.getHeaderViewsCount() + 1;
		tips.performItemClick(tips.getChildAt(next), next, tips.getItemIdAtPosition(next));
		assertTrue("second tip", waitFor(() -> showing(SWInfoText.class) && shown().contains(second[3]), 10000));
		current().findViewById(R.id.title_right).performClick();
		assertTrue("first tip again: " + shown(), waitFor(() -> shown().contains(tip[3]), 10000));
	}

	private String shown() {
		WebView web = InfoCentreFind.find(current(), WebView.class);
		String data = web == null || shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
		return data == null ? "" : java.net.URLDecoder.decode(data, java.nio.charset.StandardCharsets.UTF_8);
	}
}
