/*
 * Shows a paged, pull-to-refresh stock ranking whose source, page size and column titles come from
 * a ListQuery set by setQuery or copyFrom. startNetwork, buildRegisterUrl and initPopup all go
 * through requestList, which queues one NetRequest whose start, success and error callbacks are
 * methods of this block. onStringRequestSuccess parses the reply, merges it into listData,
 * advances the query to the next page and posts a message to messageHandler. updateListViews
 * styles the header, binds the adapter once and keeps the load-more footer only while rows remain.
 * initViews and onPageSwitched build the views lazily, so repeated calls add no second header or
 * list.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.StockListAdapter;
import cn.galvizo.data.ListQuery;
import cn.galvizo.data.RankingList;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.network.request.core.RequestParams;
import cn.galvizo.net.http.queue.RequestQueue;

import com.zygj.stock.R;

import java.util.List;

public class CBlockChooseStockFeature extends CBlock
{
	/**
	 * FeatureHandler receives the message posted after each successful load.
	 */
	protected Handler messageHandler = new FeatureHandler(this);

	public CBlockChooseStockFeature(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockChooseStockFeature(Context context)
	{
		super(context);
	}

	/**
	 * 列表数据对象
	 */
	protected RankingList listData = new RankingList();
	/**
	 * 展现数据ListView
	 */
	protected ListView listView = null;
	/**
	 * 列头TitleRow
	 */
	protected LinearLayout titleRow = null;
	/**
	 * 数据请求Query
	 */
	protected ListQuery query = new ListQuery();

	/**
	 * The url argument is the query's name and sortName carries its tag. A non-negative ordType is
	 * sent as type; otherwise the tag is sent. For example, type 5 sends type=5, while type -1
	 * with tag MostHot sends type=MostHot. A null or empty url sends nothing, so a query without a
	 * name never reaches the network.
	 */
	private void requestList(String url, int start, int count, String sortName, int ordType)
	{
		if (url == null || url.length() <= 0)
			return;
		// Only the latest request is kept, so stopSocket cancels that one alone.
		currentRequest = new NetRequest();
		currentRequest.setUrl(url);
		RequestParams requestParams = new RequestParams();
		if (ordType >=0){
			requestParams.put("type", ordType);
		}else{
			requestParams.put("type", sortName);
		}
		requestParams.put("page", start);
		requestParams.put("pageSize", count);
		currentRequest.setParams(requestParams);
		// The callbacks are identified by these method-name strings, so the strings must keep
		// matching the public methods below.
		currentRequest.setSuccessCallback(this, "onStringRequestSuccess");
		currentRequest.setStartCallback(this, "onStringRequestStart");
		currentRequest.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(currentRequest);
	}

	/**
	 * Creates the header row and the pull-to-refresh list once each, behind null guards, but sets
	 * the title on every call.
	 */
	private void initViews4()
	{
		setBackgroundColor(StockUtils.whiteColor);
		if (titleRow == null)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			titleRow = (LinearLayout) inflater.inflate(R.layout.cstock_choose_list_title, null);
			addView(titleRow);
		}
		onRefresh();
		if (listView == null)
		{
			pullRefreshView = new PullToRefreshListView2(getContext());
			LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			pullRefreshView.setLayoutParams(flp);
			pullRefreshView.setLabelColor(StockUtils.blackColor);

			pullRefreshView.setLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));

			listView = (ListView) pullRefreshView.getRefreshableView();
			listView.setBackgroundColor(StockUtils.greenColor);
			// A cache colour hint of 0 lets the list draw over a transparent background while
			// scrolling.
			listView.setCacheColorHint(0);
			listView.setBackgroundColor(StockUtils.whiteColor);
			if (listView != null)
			{
				addView(pullRefreshView);
			}
			// Runs only when the list is first created; later data reaches the screen through the
			// success callback.
			updateListViews();
		}
	}

	@Override
	public final void startNetwork()
	{
		// Always asks for page 0, unlike initPopup, which resumes from query.getStart().
		String sortName = query.getName();
		int ordType = query.getType();
		String strTag = query.getTag();
		requestList(sortName, 0, query.getCount(), strTag, ordType);
	}

	@Override
	protected final boolean isRefreshable()
	{
		return false;
	}

	/**
	 * 刷新标题
	 */
	@Override
	public final void onRefresh()
	{
		String aTitle = title;
		this.setTitleText(aTitle);
	}

	/**
	 * 设置数据源
	 * 
	 * @param newQuery
	 *            新数据源
	 */
	public final void setQuery(ListQuery newQuery)
	{
		query = newQuery;
	}

	/**
	 * Takes the source's title plus its listData and query objects by reference, so both blocks
	 * then share one data set and one paging position. This assumes src is a
	 * CBlockChooseStockFeature whenever the superclass accepts it.
	 */
	@Override
	public final boolean copyFrom(CBlock src)
	{
		if (super.copyFrom(src))
		{
			title = ((CBlockChooseStockFeature) src).title;
			listData = ((CBlockChooseStockFeature) src).listData;
			query = ((CBlockChooseStockFeature) src).query;
			return true;
		}
		else
			return false;
	}

	/**
	 * adapter stays null until updateListViews first runs with a list view, which triggers the
	 * one-time binding.
	 */
	private StockListAdapter adapter;
	private ViewGroup footerView;
	private PullToRefreshListView2 pullRefreshView;

	public final void updateListViews()
	{
		onRefresh();
		if (titleRow != null)
		{
			// The header needs at least three column titles. A fourth title fills column four
			// together with listData's update time; with fewer than four, that column is hidden.
			final String[] columnNames = query == null ? null : query.getColumnTitles();
			if (columnNames != null)
			{
				int length = columnNames.length;
				ViewGroup column4Group = (ViewGroup) titleRow.findViewById(R.id.choose_stock_list_title_column4);
				if (column4Group != null)
				{
					if (length >= 4)
					{
						TextView column4_textview1 = (TextView) column4Group.findViewById(R.id.choose_stock_list_title_column4_one);
						if (column4_textview1 != null)
						{
							column4_textview1.setTextColor(StockUtils.blackColor);
							column4_textview1.setTextSize(15);
							column4_textview1.setText(columnNames[3]);
						}
						TextView column4_textview2 = (TextView) column4Group.findViewById(R.id.choose_stock_list_title_column4_two);
						if (column4_textview2 != null)
						{
							column4_textview2.setTextColor(StockUtils.blackColor);
							column4_textview2.setTextSize(14);
							column4_textview2.setText(this.listData.getUpdateTime());
						}
					}
					else
					{
						column4Group.setVisibility(View.GONE);
					}
				}
				TextView column1_textview = (TextView) titleRow.findViewById(R.id.choose_stock_list_title_column1);
				if (column1_textview != null)
				{
					column1_textview.setTextColor(StockUtils.blackColor);
					column1_textview.setTextSize(15);
					column1_textview.setText(columnNames[0]);
				}
				TextView column2_textview = (TextView) titleRow.findViewById(R.id.choose_stock_list_title_column2);
				if (column2_textview != null)
				{
					column2_textview.setTextColor(StockUtils.blackColor);
					column2_textview.setTextSize(15);
					column2_textview.setText(columnNames[1]);
				}
				TextView column3_textview = (TextView) titleRow.findViewById(R.id.choose_stock_list_title_column3);
				if (column3_textview != null)
				{
					column3_textview.setTextColor(StockUtils.blackColor);
					column3_textview.setTextSize(15);
					column3_textview.setText(columnNames[2]);
				}

			}
		}

		if (listView != null && listData != null)
		{
			if (footerView != null)
			{
				// With total 50 and 20 rows loaded, the footer is removed and added again, which
				// leaves exactly one copy; with 50 of 50 loaded, it is removed.
				if (listData.size() >= listData.getTotal())
				{
					listView.removeFooterView(footerView);
				}
				else
				{
					listView.removeFooterView(footerView);
					listView.addFooterView(footerView, null, true);
				}
			}
		}

		if (listView != null && listData != null)
		{
			// On first binding, the adapter and item click listener both keep the list getItems()
			// returns now, so later loads must land in that same list for notifyDataSetChanged to
			// show them.
			if (adapter == null)
			{
				final List pageData = listData.getItems();
				adapter = new StockListAdapter(getContext(), pageData);
				listView.setAdapter(adapter);

				if (listView != null)
				{
					if (pullRefreshView != null)
						pullRefreshView.setOnRefreshListener(new PullRefreshListener(this));

					if (footerView == null)
					{
						footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer, null);
						TextView textView = (TextView) footerView.findViewById(R.id.ask_for_more);
						textView.setTextColor(StockUtils.blackColor);
						footerView.setOnClickListener(new FooterClickListener(this));
					}
					listView.removeFooterView(footerView);
					listView.addFooterView(footerView, null, true);
				}

				listView.setOnItemClickListener(new ListItemClickListener(this, pageData));
				Drawable divider = getResources().getDrawable(R.drawable.listview_divider);
				listView.setDivider(divider);
			}
			adapter.notifyDataSetChanged();
			if (pullRefreshView != null)
			{
				// Ends any pull animation and restores the pull labels after each update.
				pullRefreshView.onRefreshComplete();
				pullRefreshView.setLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));

			}
		}
	}

	private NetRequest currentRequest = null;

	@Override
	public final void stopSocket()
	{
		super.stopSocket();
		// Drops the reference after cancelling, so a second stopSocket has nothing further to
		// cancel.
		if (currentRequest != null)
		{
			currentRequest.cancel();
			currentRequest = null;
		}
	}

	@Override
	public final void onPageSwitched(boolean visible)
	{
		super.onPageSwitched(visible);
		// Runs whether the page became visible or hidden; the null guards in initViews4 prevent a
		// second build.
		initViews4();
	}

	@Override
	public final void initViews()
	{
		super.initViews();
		initViews4();
	}

	/**
	 * Requests the page stored by the last successful load, which is the next unread page.
	 */
	protected final void initPopup()
	{
		String sortName = query.getName();
		int ordType = query.getType();
		String strTag = query.getTag();
		requestList(sortName, query.getStart(), query.getCount(), strTag, ordType);
	}

	protected final void buildRegisterUrl()
	{
		String sortName = query.getName();
		int ordType = query.getType();
		String strTag = query.getTag();
		requestList(sortName, 0, query.getCount(), strTag, ordType);
	}

 
	/**
	 * A retry sends the same request object again after a 500 ms pause on the calling thread, with
	 * its count raised so onStringRequestStart does not reopen the progress dialog. When no retry
	 * is allowed, the count is reset, progress is dismissed, the pull animation ends and an error
	 * toast appears.
	 */
	public  void onStringRequestError(NetRequest request)
	{
		if (request != null && request.canRetry())
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{

			}
			request.setRetryCount(request.getRetryCount() + 1);
			RequestQueue.getInstance().add(request);
		}
		else
		{
			request.setRetryCount(0);
			dismissProgressAndClear();
			if (pullRefreshView != null)
				pullRefreshView.onRefreshComplete();
			Toast.makeText(getContext(), "请求数据错误！", Toast.LENGTH_SHORT).show();
		}
	}

	public  void onStringRequestStart(NetRequest request)
	{
		// Only the first attempt, at retry count 0, opens the progress dialog, and only when a
		// loading text is set.
		if (request.getRetryCount() == 0){
			if (progressDialog == null)
				initProgress();

			if (loadingText != null && progressDialog != null)
			{
				progressDialog.setMessage(loadingText);
				progressDialog.show();
				scheduleRetry();
			}
		}

	}

	@Override
	public  void onStringRequestSuccess(NetRequest request)
	{
		RankingList subData=null;
		// Negative query types are parsed with the query's column keys, matching requestList
		// sending the tag in place of a numeric type.
		if (query.getType() < 0 ){
			
			  subData = RankingList.parseRankingListWithKeys(request, query.getColumns());
		}else{
			  subData = RankingList.parseRankingList(request);
		}
	
		
		// Reset so the next use of this request object counts retries from zero.
		request.setRetryCount(0);
		listData.mergeFrom(subData);// 此处只是数据存储，显示在后面的message中更新
		{
			// The next page is ceil(rows / pageSize), set only while rows remain and pageSize is
			// positive, which also avoids dividing by zero. For example, 45 rows with size 20 give
			// 45 / 20 = 2 with remainder 5, so start becomes 3; 40 rows give 2.
			int acturalSize = listData.size();
			if (acturalSize < listData.getTotal())
			{
				int count = query.getCount();
				if (count > 0)
				{
					int max = acturalSize / count;
					if (acturalSize % query.getCount() != 0)
					{
						max++;
					}
					query.setStart(max);
				}
			}
			// Posting the message hands the view update to messageHandler instead of doing it
			// inside this callback.
			Message m = new Message();
			m.what = 0;
			this.messageHandler.sendMessage(m);
			dismissProgressAndClear();
		}
	}
}
