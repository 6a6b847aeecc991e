/*
 * Shows a paged list of records fetched over HTTP in a pull-to-refresh ListView with a "more"
 * footer row. initViews and onPageSwitched build the list once through initListView, and
 * updateViews wires the adapter, footer and listeners over pageData's item list. startNetwork and
 * the other senders pass the pager's URL to hasValidIndex, which queues one NetRequest whose named
 * callbacks run the start, success and error methods here. A success parses the page into
 * pageData, updates the pager's page count and posts a message to handler3. reloadData starts over
 * from empty data, and onFooterClick asks for the next page.
 */
package com.galvizo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.ServerListAdapter;
import cn.galvizo.data.PageData;
import cn.galvizo.data.PageParams;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.util.List;

public class SWSpecialTip extends CBlock {
	
	/**
	 * onStringRequestSuccess posts what = 0 here instead of touching the views itself.
	 */
	protected Handler handler3 = new SpecialTipHandler(this);
	/**
	 * Accumulates every page received. The adapter holds its item list, so whenever this object is
	 * replaced listAdapter must be set to null for updateViews to build a new adapter, as
	 * reloadData and copyFrom do.
	 */
	protected PageData pageData = new PageData();
	protected ListView listView = null;// 支持刷新的listView
	protected PageParams pager = new PageParams();// 支持分页的页面导航
	/***
	 * 持有当前的请求
	 */
	private NetRequest currentRequest = null;
	private PullToRefreshListView2 pullToRefreshList;
	private ServerListAdapter listAdapter;
	private ViewGroup footerView;

    public SWSpecialTip(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SWSpecialTip(Context context) {
        super(context);
    }
    
	// 地址非空时发起请求
	private void hasValidIndex(String index) {
		// A null or empty URL sends nothing and leaves any running request alone.
		if (index!=null && index.length() > 0 ) {
			// At most one request is kept by this block: the previous one is cancelled before its
			// replacement is built.
			if (currentRequest != null) {
				currentRequest.cancel();
			}
			currentRequest = new NetRequest();
			currentRequest.setUrl(index);
			// The callbacks are given by method name, so these three strings must keep matching
			// the public methods below.
			currentRequest.setSuccessCallback(this, "onStringRequestSuccess");
			currentRequest.setStartCallback(this, "onStringRequestStart");
			currentRequest.setErrorCallback(this, "onStringRequestError");
			RequestQueue.getInstance().add(currentRequest);
		}
	}
	
	private void initListView() {
		setBackgroundColor(StockUtils.whiteColor);
		onRefresh();
		// The list is built only on the first call, and both initViews and onPageSwitched land
		// here; later calls only reset the title and background.
		if (listView == null) {
			pullToRefreshList = new PullToRefreshListView2(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			pullToRefreshList.setLayoutParams(layoutParams);
			pullToRefreshList.setLabelColor(StockUtils.blackColor);
			pullToRefreshList.setLabels(
					getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
					getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
			listView = (ListView) pullToRefreshList.getRefreshableView();
			listView.setBackgroundColor(StockUtils.greenColor);
			// A cache colour hint of 0 makes the scrolling cache transparent, so the white
			// background stays visible while scrolling.
			listView.setCacheColorHint(0);
			listView.setBackgroundColor(StockUtils.whiteColor);
			if (listView != null) {
				addView(pullToRefreshList);
			}
			updateViews();
		}
	}

	@Override
	public final void onRefresh() {
		setTitleText(title);
	}

	@Override
	protected final boolean isRefreshable() {
		return false;
	}
	
	@Override
	public final void startNetwork(){
		// Sends the pager's base URL as it is; unlike onFooterClick, it adds no start or pagesize
		// parameters.
		String index = pager.getUrl();
		pager.getStart();
		pager.getType();
		pager.getPageSize();
		hasValidIndex(index);
	}
	
	public final void setPager(PageParams pager) {
		this.pager = pager;
	}

	/** Pull to refresh: drops the pages received and loads the first page again. */
	final void reloadData() {
		// The old adapter points at the old item list, so it is dropped here and rebuilt by
		// updateViews.
		pageData = new PageData();
		pager.setPageCount(0);
		listAdapter = null;
		startNetwork();
	}

	/** The "more" row: asks for the next page, which starts after the records received. */
	final void onFooterClick() {
		String url = pager.getUrl();
		// Runs only while fewer records are held than the reported total. Example: url ".../list"
		// with start 20 and page size 20 gives ".../list?start=20&pagesize=20"; a URL that already
		// holds '?' gets '&' instead.
		if (url != null && pageData.getCount() < pageData.getTotal()) {
			hasValidIndex(url + (url.contains("?") ? "&" : "?") + "start=" + pager.getStart() + "&pagesize=" + pager.getPageSize());
		}
	}

	/** A new reader page for one tip. */
	static SWInfoText getInfoText() {
		return (SWInfoText) inflateLayout(R.layout.sw_info_text);
	}

	static void openInfoText(SWInfoText infoText) {
		MainController.instance.showContent(infoText);
	}
	
	@Override
	public final boolean copyFrom(CBlock from) {
		boolean ret = false;
		if (super.copyFrom(from)) {
			// The title, page data and pager are shared with the source block, not copied, so
			// pages added later go into the same PageData for both blocks.
			SWSpecialTip news = (SWSpecialTip)from;
			title = news.title;
			pageData = news.pageData;
			pager = news.pager;
			listAdapter = null;
			ret = true;
		}
		return ret;
	}
	
	@Override
	public final void updateViews() {
		onRefresh();
		if (listView != null && pageData != null) {
			if (footerView != null) {
				// Removing before adding keeps at most one footer. When every record is in, the
				// footer is only removed.
				if (pageData.getCount() >= pageData.getTotal()) {
					listView.removeFooterView(footerView);
				} else {
					listView.removeFooterView(footerView);
					listView.addFooterView(footerView, null, true);
				}
			}
			if (listAdapter == null) {
				// The adapter gets the item list that pageData holds. Later pages show up through
				// notifyDataSetChanged below rather than through a new adapter.
				final List alldatas = pageData.getItems();
				listAdapter = new ServerListAdapter(getContext(), alldatas);
				listAdapter.setTextSize((int) StockUtils.defaultTextSize);
				listView.setAdapter(listAdapter);
				
				if (listView != null) {
					if (pullToRefreshList != null) {
						pullToRefreshList.setOnRefreshListener(new SpecialTipCallback(this));
					}
					
					// The footer is inflated once and kept across adapter rebuilds.
					if (footerView == null) {
						footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer, null);
						TextView text = (TextView) footerView.findViewById(R.id.ask_for_more);
						text.setTextColor(StockUtils.blackColor);
						footerView.setOnClickListener(new SpecialTipClickListener(this));
					}
					listView.removeFooterView(footerView);
					if (pageData.getCount() < pageData.getTotal()) {
						listView.addFooterView(footerView, null, true);
					}
				}
				listView.setOnItemClickListener(new SpecialTipItemClickListener(this, alldatas));
				listView.setDivider(getResources().getDrawable(R.drawable.listview_divider));
			}
			// Runs on every call so that rows appended to the item list appear. onRefreshComplete
			// then ends the pull state.
			listAdapter.notifyDataSetChanged();
			if (pullToRefreshList != null) {
				pullToRefreshList.onRefreshComplete();
				pullToRefreshList.setLabels(
						getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
						getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
			}
		}
	}

	@Override
	public final void stopSocket() {
		super.stopSocket();
		if (currentRequest != null) {
			currentRequest.cancel();
			currentRequest = null;
		}
	}
	
	@Override
	public final void onPageSwitched(boolean poppeg) {
		super.onPageSwitched(poppeg);
		initListView();
	}

	@Override
	public final void initViews() {
		super.initViews();
		initListView();
	}
	
	protected final void initPopup() {
		String index = pager.getUrl();
		pager.getStart();
		pager.getType();
		pager.getSort();
		pager.getPageSize();
		hasValidIndex(index);
	}
	
	protected final void buildRegisterUrl() {
		String index = pager.getUrl();
		pager.getStart();
		pager.getType();
		pager.getPageSize();
		hasValidIndex(index);
	}
	
	public void onStringRequestError(NetRequest request) {
		// A retryable failure waits 500 ms on the calling thread, raises the retry count and
		// queues the same request again. An interrupt only cuts the wait short.
		if (request != null && request.canRetry()) {
			try { 
				Thread.sleep(500);
			} catch (InterruptedException e) { }
			int retry = request.getRetryCount();
			request.setRetryCount(++retry);
			RequestQueue.getInstance().add(request);
		} else {
			// Once out of retries, the count goes back to 0, the progress and pull state end, and
			// a toast reports the failure.
			request.setRetryCount(0);
			dismissProgressAndClear();
			if (pullToRefreshList != null) {
				pullToRefreshList.onRefreshComplete();
			}
			Toast.makeText(getContext(), "请求数据错误！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onStringRequestStart(NetRequest request) {
		// Only the first attempt opens the progress dialog, and only once loadingText is set;
		// retries keep the dialog that is already showing.
		if (request.getRetryCount() == 0) {
			if (progressDialog == null) {
				initProgress();
			}
			if (loadingText != null && progressDialog != null) {
				progressDialog.setMessage(loadingText);
				progressDialog.show();
				scheduleRetry();
			}
		}
	}
	
	@Override
	public void onStringRequestSuccess(NetRequest request) {
		String[] fields = pager.getFields();
		PageData data = null;
		String response = (String) request.getResult();
		// An empty or missing response leaves data null, and that null is still passed to addPage.
		if (request != null && response != null && !response.equals("")) {
			data = PageData.parse(fields, response);
		}
		request.setRetryCount(0);
		pageData.addPage(data);
		int recordCount = pageData.getCount();
		// The page count is the ceiling of records over page size. Example: 45 records at 20 per
		// page gives 45 / 20 = 2 with remainder 5, so 3 pages. The count changes only while
		// records remain and the page size is positive, which avoids dividing by zero.
		if (recordCount < pageData.getTotal()) {
			int pageSize = pager.getPageSize();
			if (pageSize > 0) {
				int pageCount = recordCount / pageSize;
				if (recordCount % pager.getPageSize() != 0) {
					pageCount += 1;
				}
				pager.setPageCount(pageCount);
			}
		}
		Message msg = new Message();
		msg.what = 0;//表示成功
		// The progress dialog is closed only after the message is posted.
		handler3.sendMessage(msg);
		dismissProgressAndClear();
	}
}
