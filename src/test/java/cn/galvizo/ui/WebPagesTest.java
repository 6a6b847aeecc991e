/*
 * Drives the in-app web pages from the home screen and checks, through Robolectric's WebView
 * shadow, which server address each page loaded or which form data it carries. It then feeds a
 * link and a script call back into a page to see that they open a stock or the login page. The
 * home block from the first screen is kept and reused to open every later page, even after other
 * pages have taken over. loaded() reads the last address of whatever web page is current.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import com.galvizo.ui.SWWebViewPage;
import com.galvizo.ui.SwBlock;
import com.zygj.stock.R;

/**
 * J21: the in-app web pages load the pages of the server (agreement from System - Others, message
 * centre, finance and hall pages with the account posted); the page's links and JS bridge open
 * stocks and the login page.
 */
public class WebPagesTest extends AppTestBase {
	@Test
	public void webPagesAndBridge() throws Exception {
		launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		CBlockMenu home = (CBlockMenu) current();
		// The menu's handler for the system-functions icon is called directly instead of through a
		// tap, and the test only waits for the current block to change away from home.
		home.getUrlForType(R.drawable.zh_xtgn);
		assertTrue("system group", waitFor(() -> current() != home, 5000));
		current().findViewById(R.id.system_other_useragreement).performClick();
		assertTrue("agreement page", waitFor(() -> showing(SWWebViewPage.class), 5000));
		assertEquals(server.url() + "/info/doc/useragreement.htm", loaded());

		home.openMessageCenter(home);
		assertTrue("message centre", waitFor(() -> showing(SWWebViewPage.class) && (server.url() + "/info/msg/index.htm").equals(loaded()), 5000));

		// No wait follows, so the cast of current() below holds only if the page is up by the time
		// getUrlForType returns.
		home.getUrlForType(R.drawable.lczx);
		SWWebViewPage finance = (SWWebViewPage) current();
		assertEquals(server.url() + "/info/finance/index.htm", finance.pageUrl);
		// The account values may be empty; the pattern only asks that both keys appear in this
		// order, joined by an ampersand.
		assertTrue("account posted: " + finance.postData, finance.postData.matches("fundno=.*&certno=.*"));
		home.getUrlForType(R.drawable.zt);
		assertEquals(server.url() + "/info/shop/index.htm", ((SWWebViewPage) current()).pageUrl);

		WebView web = ((SWWebViewPage) current()).webView;
		// The page's WebViewClient is handed a showgoods link carrying a code and a
		// percent-encoded name split by a bar; a true return means the app handled the link
		// instead of letting the WebView load it.
		assertTrue("link showgoods", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showgoods:600036|%E6%8B%9B%E5%95%86%E9%93%B6%E8%A1%8C"));
		assertTrue("stock page from a link", waitFor(() -> showing(CBlockPager.class) && current().dataState.code == 600036, 5000));

		home.openMessageCenter(home);
		web = ((SWWebViewPage) current()).webView;
		((SwBlock) shadowOf(web).getJavascriptInterface("goods")).showgoods(600000);
		assertTrue("stock page from the script", waitFor(() -> showing(CBlockPager.class) && current().dataState.code == 600000, 5000));

		home.openMessageCenter(home);
		web = ((SWWebViewPage) current()).webView;
		assertTrue("link gotologin", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc://callExt?gotologin"));
		assertTrue("login page from a link", waitFor(() -> showing(CBlockLogin.class), 5000));
	}

	/**
	 * The cast fails unless a web page is current, so callers put this after a
	 * showing(SWWebViewPage.class) check, or behind && as in the message-centre wait.
	 */
	private static String loaded() {
		return shadowOf(((SWWebViewPage) current()).webView).getLastLoadedUrl();
	}
}
