/*
 * Shows a security's F10 information panel: a grid of tabs chosen by instrument kind, a scrolling
 * text area below it, and a web view used for Hong Kong stocks. The constructors build the views
 * and then copy state from the app's current block. Through copyFrom, that sets the kind with
 * setMarketType, which fills the grid and default tab code, and then calls startNetwork.
 * startNetwork builds a query URL from the tab code, the pager's data-state name and the formatted
 * stock code, and queues a request. Its success callback parses the reply into infoContent, and
 * showInfoText renders it.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.NewsArticle;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CBlockGoodsInfoNew extends CBlockGoods {
	public CBlockGoodsInfoNew(Context context) {
		super(context);
		// initLayout must run before copyFrom, because copyFrom reaches fillGrid and startNetwork,
		// which use gridView, scrollView and webView.
		initLayout();
		copyFrom(AppContext.getCurrentBlock());
	}

	public CBlockGoodsInfoNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
		copyFrom(AppContext.getCurrentBlock());
	}

	/**
	 * Left padding, in pixels, applied to the scroll view.
	 */
	protected static int padding = 15;

	/**
	 * Parallel to menuTitles, entry by entry: both hold 31 entries, and both end in 0 and an empty
	 * title.
	 */
	protected static short[] menuIds = new short[] { 601, 602, 603, 604, 605, 606, 607, 608, 609, 611, 612, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 623, 624, 625, 626, 627, 628, 629, 630, 631, 0 };
	protected static String[] menuTitles = new String[] { "公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构", "分红扩股", "港澳评级", "公告提示", "基金概况", "基金大事", "基金净值", "申购赎回", "资产配置", "行业组合", "股票组合", "份额结构", "基金财务", "基金分红", "权证概况", "操盘精要", "行权提示", "持有人", "权证公告", "债券概况", "债券大事", "付息情况", "债券财务", "动态评论", "债券回购", "" };

	/**
	 * Column code sent as lmdm in the request URL; setMarketType sets a default unless fromTab is
	 * above zero.
	 */
	protected String tabCode;
	/**
	 * Instrument kind handled by setMarketType: 0 stock, 1 fund, 2 warrant, 3 bond, 4 message
	 * radar, 5 announcements only.
	 */
	protected int infoType;

	protected byte pageType = -1;
	private NewsArticle[] dataItems = null;

	protected HashMap params = new HashMap();

	protected GridView gridView = null;
	protected WebView webView = null;
	/**
	 * One HashMap per grid cell, holding "item_name" and "item_listener", rebuilt by fillGrid.
	 */
	protected ArrayList items2 = new ArrayList();
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;

	/**
	 * When above zero, setMarketType keeps the current tabCode instead of replacing it with the
	 * kind's default.
	 */
	protected int fromTab = 0;
	private String lastTabCode = tabCode;
	/**
	 * One-shot flag: startNetwork clears it after loading the Hong Kong page, so later calls do
	 * not reload it.
	 */
	public boolean needLoadHk = false;

	private void fillGrid(GridView gridView, String[] titles, String[] codes) {
		if (gridView == null || items2 == null) {
			return;
		}
		// Portrait with a screen wider than 240 gives 4 columns, otherwise 5; for example, 9 stock
		// tabs in 4 columns fill rows of 4, 4 and 1.
		gridView.setNumColumns(CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT && StockUtils.getScreenWidth() > 240 ? 4 : 5);
		// Cleared first so that a change of kind replaces the old tabs instead of appending to
		// them.
		items2.clear();
		for (int i = 0; i < titles.length; ++i) {
			HashMap gridItem = new HashMap();
			gridItem.put("item_name", titles[i]);

			// The listener gets the whole codes array and index i, so cell i is tied to codes[i].
			gridItem.put("item_listener", new F10TabClickListener(this, codes, i));

			items2.add(gridItem);
		}
		GridItemAdapter gridAdapter = new GridItemAdapter(this, getContext());
		gridView.setAdapter(gridAdapter);
	}

	private void initLayout() {
		// 1 is vertical; in the layout params below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		setOrientation(1);

		if (gridView == null) {
			gridView = new GridView(getContext());
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.topMargin = 0;
		lp.bottomMargin = 10;
		gridView.setLayoutParams(lp);
		gridView.setHorizontalSpacing(-1);
		gridView.setVerticalSpacing(-1);

		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			lp = new LinearLayout.LayoutParams(-1, -1);
			scrollView.setLayoutParams(lp);
			scrollView.setPadding(padding, 0, 0, 0);
		}
		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			lp = new LinearLayout.LayoutParams(-1, -1);
			contentLayout.setLayoutParams(lp);
			contentLayout.setOrientation(1);

			if (scrollView != null)
				scrollView.addView(contentLayout);
		}
		// Children stack vertically in this order: tab grid, scrolling text, then web view.
		addView(gridView);
		addView(scrollView);

		// Unlike the views above, a new web view is created on every call.
		webView = new WebView(getContext());
		webView.setWebViewClient(new WebViewClient());
		addView(webView);
	}

	@Override
	public final String getBlockName() {
		// Appending tabCode gives each tab a distinct name; a null tabCode appends "null".
		return super.getBlockName() + tabCode;
	}

	public final void hideGrid() {
		if (gridView != null)
			gridView.setVisibility(GONE);
	}

	@Override
	public final boolean copyFrom(CBlock block) {
		// Only a CBlockGoodsInfoNew source that super.copyFrom accepts is copied. The grid is rebuilt
		// for the source's infoType first, and the source's tabCode then overrides any default tab
		// that step set. The block is un-stopped before the request starts.
		if ((block instanceof CBlockGoodsInfoNew) && (super.copyFrom(block))) {
			setMarketType(((CBlockGoodsInfoNew) block).infoType);
			this.tabCode = ((CBlockGoodsInfoNew) block).tabCode;
			this.fromTab = ((CBlockGoodsInfoNew) block).fromTab;
			this.lastTabCode = ((CBlockGoodsInfoNew) block).lastTabCode;
			this.stopped = false;
			if (this.socketThread != null) {
				this.socketThread.suspended = false;
			}
			startNetwork();
			return true;
		}
		return false;
	}

	private String infoContent;

	public final void showInfoText() {
		if (this.infoContent != null) {
			// Each call replaces the previous text view, so at most one remains.
			this.contentLayout.removeAllViews();

			String content = this.infoContent;
			TextView contentText = new TextView(getContext());

			LinearLayout.LayoutParams contentTextLayoutParams = new LinearLayout.LayoutParams(-1, -2);
			contentTextLayoutParams.bottomMargin = 5;
			contentText.setLayoutParams(contentTextLayoutParams);
			contentText.setTextSize(StockUtils.defaultTextSize);
			contentText.setTextColor(StockUtils.backgroundColor);
			contentText.setText(Html.fromHtml(content));

			contentText.setText(content);
			contentText.setOnClickListener(new InfoTextClickListener(this));
			this.contentLayout.addView(contentText);
		} else {
			this.contentLayout.removeAllViews();
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		scrollText = (CScrollTextView) findView(R.id.c_scroll);
		if (scrollText != null) {
			scrollText.setText(defaultTitle);
			scrollText.setTextSize(StockUtils.defaultTextSize);
			// The cast requires the block to be created with an Activity context; any other
			// context throws ClassCastException.
			scrollText.setWindowManager(((Activity) getContext()).getWindowManager());
			scrollText.startScroll();
			scrollText.setFocusable(false);
		}
	}

	/**
	 * Kind 4 has a single tab.
	 */
	public final void showMessageTab() {
		String[] titles = new String[] { "信息雷达" };
		String[] codes = new String[] { "XXLD" };
		fillGrid(gridView, titles, codes);
	}

	/*
	 * 请求回调，请求对象按名字查找此方法，名字不要修改
	 */
	public void onF10DataRequestSuccess(NetRequest req) {
		// Only a non-empty string result is parsed. If parsing fails, infoContent is
		// cleared, and showInfoText below clears the previous text.
		if ((req != null) && (req.getResult() != null) && (((String) req.getResult()).length() != 0)) {
			try {
				String rusult = (String) req.getResult();
				// The reply must be a JSON array whose first element is a string holding a JSON
				// object with "nr" and "date"; the content shown is nr, a newline, then date.
				JSONArray json = new JSONArray(rusult);
				String jsonStr = json.getString(0).replace("<br\\/>", "\n");// 将<br\\/>替换为换行
				JSONObject obj = new JSONObject(jsonStr);
				String nr = obj.getString("nr");
				String date = obj.getString("date");
				infoContent = nr + "\n" + date;
			} catch (Exception e) {
				e.printStackTrace();
				infoContent = null;
			}
			showInfoText();
		} else {
			// A null or empty result leaves the previous content on screen.
			Toast.makeText(getContext(), "服务器无信息。", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 请求回调，请求对象按名字查找此方法，名字不要修改
	 */
	public void onF10DataRequestError(NetRequest req) {
		Toast.makeText(getContext(), "信息请求失败。", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void startNetwork() {
		if (tabCode != null) {
			// Records the tab actually requested.
			lastTabCode = tabCode;

			title = "个股F10";
			onRefresh();

			NetRequest req = new NetRequest();

			CBlockPager cBlockPager = null;
			// The pager is found as the parent of the view with id pager; if it is absent,
			// blockday stays empty and gpmc is sent empty.
			if (getRootView() != null) {
				if (getRootView().findViewById(R.id.pager) != null)
					cBlockPager = (CBlockPager) getRootView().findViewById(R.id.pager).getParent();
			}

			String blockday = "";

			if ((cBlockPager != null) && (cBlockPager.dataState != null)) {
				blockday = cBlockPager.dataState.name;
			}
			int code = dataState.code;

			// The stock code text comes from PriceText formatting with format -2, not from the raw
			// number.
			PriceText params = new PriceText(null);
			params.format = -2;
			params.goodsId = code;
			String stockcode = params.getText();
			// Only gpmc is URL-encoded; tabCode and stockcode go into the URL as they are.
			String url = StockUtils.serverUrl + "/info/sjf.ashx?flag=3&lmdm=" + tabCode + "&gpdm=" + stockcode + "&gpmc=" + URLEncoder.encode(blockday);

			String strtl = "信息雷达" + url;

			req.setUrl(url);
			req.setSuccessCallback(this, "onF10DataRequestSuccess");
			req.setErrorCallback(this, "onF10DataRequestError");

			// The request is asynchronous: content changes only later, through the two callbacks
			// named above, after startNetwork has returned.
			RequestQueue.getInstance().add(req);
		}

		// 港股改为加载网页版F10
		if ((this.needLoadHk) && (dataState.isHongKong())) {
			this.needLoadHk = false;
			this.gridView.setVisibility(GONE);
			this.scrollView.setVisibility(GONE);

			// Keeps the low five decimal digits of the code; for example, 1000700 gives 700, which
			// then forms the page path.
			int code = dataState.code % 100000;
			String strCode = StockUtils.zeroPad(code, 5);

			webView.loadUrl(StockUtils.serverUrl + "/hkf10/hk/" + strCode + "/");
		}
	}

	/**
	 * Any kind outside 0 to 5 still sets infoType but leaves tabCode and the grid unchanged; the
	 * method returns true in every case.
	 */
	public final boolean setMarketType(int result) {
		this.infoType = result;
		if (result == 4) {
			if (fromTab <= 0) {
				tabCode = "XXLD";
			}
			showMessageTab();
		} else if (result == 0) {
			if (fromTab <= 0) {
				tabCode = "GSGK";
			}
			// Screens 240 wide or narrower get two-character titles; the codes are the same either
			// way.
			String[] titles = StockUtils.getScreenWidth() > 240 ? new String[] { "公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构", "分红扩股", "港澳评级", "公告提示" } : new String[] { "概况", "财务", "主营", "股东", "人数", "股本", "分红", "评级", "提示" };
			String[] codes = new String[] { "GSGK", "CWZB", "ZYGC", "ZYGD", "GDRS", "GBJG", "FHKG", "GATJ", "GGTS" };
			fillGrid(this.gridView, titles, codes);
		} else if (result == 1) {
			if (fromTab <= 0) {
				tabCode = "JJGK";
			}
			String[] titles = new String[] { "基金概况", "基金大事", "基金净值", "申购赎回", "资产配置", "行业组合", "股票组合", "份额结构", "基金财务", "基金分红" };
			String[] codes = new String[] { "JJGK", "JJDS", "JJJZ", "SGSH", "ZCPZ", "HYZH", "GPZH", "FEJG", "JJCW", "JJFH" };
			fillGrid(this.gridView, titles, codes);
		} else if (result == 2) {
			if (fromTab <= 0) {
				tabCode = "QZGK";
			}
			String[] titles = new String[] { "权证概况", "操盘精要", "行权提示", "持有人", "权证公告" };
			String[] codes = new String[] { "QZGK", "CPJY", "XQTS", "CYR", "QZGG" };
			fillGrid(this.gridView, titles, codes);
		} else if (result == 3) {
			if (fromTab <= 0) {
				tabCode = "ZQGK";
			}
			String[] titles = new String[] { "债券概况", "债券大事", "付息情况", "债券财务", "动态评论", "债券回购" };
			String[] codes = new String[] { "ZQGK", "ZQDSJ", "ZQSJFXQK", "ZQCWZK", "ZQDTYDP", "GZXQZSBL" };
			fillGrid(this.gridView, titles, codes);
		} else if (result == 5) {
			if (fromTab <= 0) {
				tabCode = "GGTS";
			}
			String[] titles = new String[] { "公告提示" };
			String[] codes = new String[] { "GGTS" };
			fillGrid(this.gridView, titles, codes);
		}

		return true;
	}
}
