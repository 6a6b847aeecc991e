package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.RefreshListener;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.NewsArticle;
import cn.galvizo.data.NewsParser;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.net.request.InfoRequest;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A news column of the info page (list type 1): the titles of the column's page (JSON of the info
 * server: Table[] of n_id, n_title ..., PgDn = next page, see NewsParser.parseNewsPage) in a pull
 * list; 点击下载更多 appends the next page, a pull reloads the first one, a row opens the text.
 */
public class CBlockImageInfo extends CBlock implements RefreshListener
{
	/** Row tapped last. */
	static int selectedPosition = -1;

	InfoItem currentItem = null;
	InfoItem previousItem = null;
	/** The column's first page. */
	private InfoItem rootItem = null;
	/** The page received: "title" -> Vector of NewsEntry, "isHaveNextPage" -> next page. */
	Map pageInfo = null;
	CBlockInfoText infoText = null;
	PopupWindow popup = null;
	/** Articles kept with the column (text carried with them, shown without a fetch). */
	NewsArticle[] articles = null;
	/** Title of the texts opened from the column. */
	String tabNames = "资讯";
	int sourceId = 0;
	boolean loadRequested = false;
	/** The next page is asked for: its titles go after those shown. */
	boolean hasNextPage = false;
	ListView listView = null;
	View footerView = null;
	private NetRequest request = null;

	public CBlockImageInfo(Context context)
	{
		super(context);
		buildList();
	}

	public CBlockImageInfo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		buildList();
	}

	private void buildList()
	{
		PullToRefreshListView list = new PullToRefreshListView(getContext());
		list.setOnRefreshListener(this);
		list.setOnItemClickListener(new ImageInfoItemClickListener(this));
		TextView more = new TextView(getContext());
		more.setText("点击下载更多");
		more.setGravity(android.view.Gravity.CENTER);
		more.setPadding(0, 12, 0, 12);
		more.setOnClickListener(new ImageInfoNextPageClickListener(this));
		footerView = more;
		listView = list;
		addView(list, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/** Closes the block's popup before a text opens over it. */
	static void dismissPopup(CBlockImageInfo block)
	{
		if (block.popup != null && block.popup.isShowing())
			block.popup.dismiss();
		block.popup = null;
	}

	/** The column to show. */
	public final void setInfoItem(InfoItem item)
	{
		rootItem = item;
		currentItem = item;
		if (item != null)
			tabNames = item.getName();
	}

	/** Pull: the first page again at the list's top (with the column's URL as configured now), the next page at its bottom. */
	@Override
	public void onRefresh()
	{
		if (listView instanceof PullToRefreshListView && ((PullToRefreshListView) listView).isAtBottom()
				&& listView.getFooterViewsCount() > 1 && pageInfo != null)
		{
			footerView.performClick();
			return;
		}
		((PullToRefreshListView) listView).onRefreshComplete();
		if (rootItem == null)
			return;
		previousItem = currentItem;
		currentItem = rootItem;
		hasNextPage = false;
		new ImageInfoDataListener(this).onComplete();
	}

	@Override
	public void initViews()
	{
		super.initViews();
		if (parentBlock != null)
			popup = parentBlock.popupWindow;
		CacheManager cache = getRequestHandler();
		Object kept = cache == null ? null : cache.get(getBlockName(), ModelFactory.getInstance());
		if (kept instanceof InfoRequest && pageInfo == null)
		{
			InfoRequest r = (InfoRequest) kept;
			articles = r.getArticles();
			sourceId = r.getSourceId();
			if (r.getItem() != null)
				currentItem = r.getItem();
		}
		refreshViews();
	}

	/** A column shown asks for its page once; hidden, it stops. */
	@Override
	public void onPageSwitched(boolean visible)
	{
		if (!visible)
			super.onPageSwitched(false);
		else if (pageInfo == null && articles == null && request == null)
			startNetwork();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (getVisibility() == VISIBLE)
			onPageSwitched(true);
	}

	/** Asks the info server for the page of currentItem. */
	@Override
	public void startNetwork()
	{
		if (currentItem == null || currentItem.getUrl() == null || currentItem.getUrl().length() == 0)
			return;
		if (request != null)
			request.cancel();
		request = new NetRequest();
		request.setUrl(currentItem.getUrl());
		request.useGetMethod();
		request.setSuccessCallback(this, "onPageLoaded");
		request.setErrorCallback(this, "onPageError");
		initProgress();
		progressDialog.setMessage(loadingText);
		progressDialog.show();
		RequestQueue.getInstance().add(request);
	}

	public void onPageLoaded(NetRequest r)
	{
		if (r != request)
			return;
		request = null;
		Map page = null;
		try
		{
			page = parsePage((String) r.getResult());
		}
		catch (Exception e)
		{
			page = null;
		}
		if (page == null)
		{
			onPageError(r);
			return;
		}
		if (hasNextPage && pageInfo != null && pageInfo.get("title") != null)
		{
			Vector all = new Vector((Vector) pageInfo.get("title"));
			all.addAll((Vector) page.get("title"));
			page.put("title", all);
		}
		hasNextPage = false;
		pageInfo = page;
		articles = null;
		post(new ImageInfoLoadRunnable(this));
	}

	/** The page of the reply: "title" -> Vector of NewsEntry, "isHaveNextPage" -> next page. */
	protected Map parsePage(String reply) throws Exception
	{
		return NewsParser.parseNewsPage(reply);
	}

	public void onPageError(NetRequest r)
	{
		request = null;
		hasNextPage = false;
		if (previousItem != null)
			currentItem = previousItem;
		dismissProgressAndClear();
		Toast.makeText(getContext(), "请稍候重试", Toast.LENGTH_SHORT).show();
	}

	/** Shows the titles received (or those of the kept articles). */
	void refreshViews()
	{
		if (listView == null)
			return;
		((PullToRefreshListView) listView).onRefreshComplete();
		ArrayList rows = new ArrayList();
		Vector titles = pageInfo == null ? null : (Vector) pageInfo.get("title");
		int n = titles != null ? titles.size() : articles != null ? articles.length : 0;
		for (int i = 0; i < n; i++)
		{
			HashMap row = new HashMap();
			String text = titles != null ? ((cn.galvizo.data.NewsEntry) titles.elementAt(i)).getTitle()
					: articles[i] == null ? "" : articles[i].content;
			row.put("r_row1", (i + 1) + "、" + text);
			rows.add(row);
		}
		String next = pageInfo == null ? null : (String) pageInfo.get("isHaveNextPage");
		listView.removeFooterView(footerView);
		if (next != null && next.length() > 1 && !next.startsWith("null"))
			listView.addFooterView(footerView);
		listView.setAdapter(new SimpleAdapter(getContext(), rows, R.layout.cinfotitle_list,
				new String[] { "r_row1" }, new int[] { R.id.r_row1 }));
		if (selectedPosition >= 0 && selectedPosition < n)
			listView.setSelection(selectedPosition);
	}

	@Override
	public boolean copyFrom(CBlock block)
	{
		if (!(block instanceof CBlockImageInfo) || !super.copyFrom(block))
			return false;
		CBlockImageInfo o = (CBlockImageInfo) block;
		rootItem = o.rootItem;
		currentItem = o.currentItem;
		pageInfo = o.pageInfo;
		articles = o.articles;
		tabNames = o.tabNames;
		return true;
	}
}
