/*
 * Opens the info centre from the home tab bar, finds its sub-tabs by their label text through
 * tab(), and checks which address each tab's WebView was asked to load. The training tab's WebView
 * sits inside the info block's current child. The weibo tab replaces the current block with its
 * own page, whose sub-title bar switches between two WebViews.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.level2.AppTestBase;

/**
 * J19: the weibo page opened from the info centre loads its tabs' pages (outside hosts: a WebView
 * under Robolectric contacts nothing), and the training tab loads the column page of the server.
 */
public class WeiboTrainingTest extends AppTestBase {
	@Test
	public void weiboTabsAndTrainingPage() throws Exception {
		launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().newsTab.performClick();
		assertTrue("info centre", waitFor(() -> showing(CBlockInfo.class), 5000));
		CBlockInfo info = (CBlockInfo) current();
		// The tab search starts at the window root, so labels anywhere in the view tree can be
		// found.
		View root = info.getRootView();

		tab(root, "培训").performClick();
		WebView training = (WebView) info.getCurrentChild().findViewById(com.zygj.stock.R.id.weiboweb_show0);
		// The address is polled first because the load may come after the click; the exact compare
		// runs only once an address exists.
		assertTrue("training page loads", waitFor(() -> shadowOf(training).getLastLoadedUrl() != null, 3000));
		assertEquals("training page of the server", server.url() + "/info/nbs/index.htm", shadowOf(training).getLastLoadedUrl());

		tab(root, "微博").performClick();
		assertTrue("weibo page", waitFor(() -> showing(CTencentBlockWeibo.class), 5000));
		CTencentBlockWeibo weibo = (CTencentBlockWeibo) current();
		assertEquals("first tab", "http://weibo.cn/u/1000000001", shadowOf((WebView) weibo.getCurrentChild()).getLastLoadedUrl());
		CSubTitleBar bar = (CSubTitleBar) weibo.findViewById(com.zygj.stock.R.id.weibo_subtitle);
		bar.getChildAt(1).performClick();
		// The result is ignored; the call only serves as a pause before the current child is read.
		waitFor(() -> true, 200);
		assertEquals("second tab shown", weibo.findViewById(com.zygj.stock.R.id.weiboweb_show1), weibo.getCurrentChild());
		assertEquals("second tab", "http://ti.3g.qq.com/g/s?aid=nf3g&clid=104", shadowOf((WebView) weibo.getCurrentChild()).getLastLoadedUrl());
	}

	/**
	 * Searches depth-first for a TextView whose text equals name exactly and whose parent is a
	 * CSubTitleBar, so same-named labels elsewhere are passed over. It returns the first match in
	 * child order, or null when none matches.
	 */
	static View tab(View root, String name) {
		if (root instanceof TextView && name.equals(((TextView) root).getText().toString()) && root.getParent() instanceof CSubTitleBar) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View t = tab(((ViewGroup) root).getChildAt(i), name);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
