package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import com.galvizo.ui.SWInfoText;
import com.galvizo.ui.SWSpecialTip;
import com.zygj.stock.R;

/**
 * J20: the special-tip list (home menu item 特别提示) shows the server's tips; a tip opens its text
 * in the reader.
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
		WebView web = InfoCentreFind.find(current(), WebView.class);
		assertTrue("tip text from the server", waitFor(() -> {
			String data = shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
			return data != null && java.net.URLDecoder.decode(data, java.nio.charset.StandardCharsets.UTF_8).contains(tip[3]);
		}, 10000));
	}
}
