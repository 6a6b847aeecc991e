/*
 * Walks the info centre end to end against the test server: the home menu's news tab opens a
 * CBlockInfo whose list shows the newest server item first as "1、" plus its title, and a row opens
 * a CBlockInfoText that holds the item's digest. Reopening the tab yields a fresh CBlockInfo,
 * where the "自选" tab must list news tied to the ids in StockUtils.indexNameList and the title bar
 * keeps "资讯". The "财经" tab must load the server's finance page, and the scrolling headline must
 * open the article whose title it shows. The tab and find helpers search the window's view tree
 * depth first.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.data.MessageItem;
import cn.galvizo.ui.CBlockInfo;
import cn.galvizo.ui.CBlockInfoText;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;
import stub.server.Market;

/**
 * J18: the info centre opened from the menu bar shows the server's news column; a row opens the
 * article text; the web column loads its page; the rolling headline bar opens its article.
 */
public class InfoCentreTest extends AppTestBase {
	@Test
	public void newsColumnsAndArticles() throws Exception {
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		current().newsTab.performClick();
		assertTrue("info centre", waitFor(() -> showing(CBlockInfo.class), 5000));
		CBlockInfo info = (CBlockInfo) current();
		View root = stock.getWindow().getDecorView();
		assertTrue("column tabs: " + texts(root), texts(root).containsAll(List.of("要闻", "自选", "微博", "培训", "财经")));
		// The last entry of server.market.news is the one the column must number 1, so the column
		// lists newest first.
		Market.News latest = server.market.news.get(server.market.news.size() - 1);
		assertTrue("news column from the server", waitFor(() -> texts(info).contains("1、" + latest.title), 10000));

		ListView list = find(info, ListView.class);
		// Skipping the header views gives the first news row; with one header, row is 1.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		assertTrue("article opens", waitFor(() -> showing(CBlockInfoText.class), 5000));
		assertTrue("article text from the server", waitFor(() -> texts(current()).stream().anyMatch(t -> t.contains(latest.digest)), 10000));

		current().newsTab.performClick();
		// Checking current() != info makes sure a new CBlockInfo was opened and the old one is not
		// simply still showing.
		assertTrue("info centre again", waitFor(() -> showing(CBlockInfo.class) && current() != info, 5000));
		CBlockInfo again = (CBlockInfo) current();
		List<String> watched = new ArrayList<>();
		// Builds the expected watch-list order: for each entry, news is scanned newest first and
		// unseen titles naming its id are appended; if the first entry's id appears in items 2 and
		// 5, watched begins with the title of 5, then 2.
		for (Object m : StockUtils.indexNameList) {
			for (int i = server.market.news.size() - 1; i >= 0; i--) {
				Market.News n = server.market.news.get(i);
				if (n.stocks.contains(((MessageItem) m).id) && !watched.contains(n.title)) {
					watched.add(n.title);
				}
			}
		}
		// Guards watched.get(0) below, which would throw on an empty list.
		assertFalse("the watch list has news", watched.isEmpty());
		tab(root, "自选").performClick();
		assertTrue("watch-list news: " + watched, waitFor(() -> texts(again).contains("1、" + watched.get(0)), 10000));
		assertEquals("title after a tab switch", "资讯", ((TextView) stock.findViewById(R.id.title_text)).getText().toString());

		tab(root, "财经").performClick();
		WebView web = find(again, WebView.class);
		// Robolectric's WebView shadow records the last URL passed to the view, which must be the
		// server's fixed finance path.
		assertEquals("web column", server.url() + "/info/finance/index.htm", shadowOf(web).getLastLoadedUrl());

		TextView headline = (TextView) stock.findViewById(R.id.c_scroll);
		assertTrue("headline bar", waitFor(() -> headline.getText().length() > 0, 10000));
		// The title is read once, before the click, so the lookup below matches the headline that
		// was actually tapped.
		String title = headline.getText().toString();
		headline.performClick();
		assertTrue("headline opens its article", waitFor(() -> showing(CBlockInfoText.class), 5000));
		// findFirst().get() throws if the tapped headline is not one of the server's titles, which
		// fails the test.
		Market.News news = server.market.news.stream().filter(n -> n.title.equals(title)).findFirst().get();
		assertTrue("headline article text", waitFor(() -> texts(current()).stream().anyMatch(t -> t.contains(news.digest)), 10000));
	}

	/**
	 * Returns the first TextView, in child order, whose text equals name and whose direct parent
	 * is a CSubTitleBar, or null; the parent check keeps a label with the same text elsewhere on
	 * screen from being taken for the tab.
	 */
	static View tab(View root, String name) {
		if (root instanceof android.widget.TextView && name.equals(((android.widget.TextView) root).getText().toString())
				&& root.getParent() instanceof cn.galvizo.ctrl.CSubTitleBar) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View t = tab(((android.view.ViewGroup) root).getChildAt(i), name);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first view of the type that isShown, meaning it and all its ancestors are
	 * visible, so a hidden column's ListView or WebView is passed over; a matching hidden group's
	 * children are still searched, and null comes back when nothing matches.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
