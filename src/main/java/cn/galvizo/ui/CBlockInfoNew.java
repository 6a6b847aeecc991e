/*
 * Info page with six fixed tabs whose web content comes from parallel arrays indexed by tab
 * number; only tabs 2 and 5 have entries. On the first refresh with a non-empty index name list,
 * refresh appends a market-prefixed code for each listed item to the tab 2 URL. It then rebuilds
 * the tabs, updates the title and sets up the tab 5 web view with JavaScript, zoom and listeners.
 * selectTab loads tab 5's URL into that view when the view exists.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.MessageItem;

import com.zygj.stock.R;

import java.util.Vector;

/**
 * 资讯页面
 */
public class CBlockInfoNew extends CBlockEFlipper
{
	protected final String[] tabNames = new String[] { "要闻", "名家", "自选", "微博" ,"研究","培训"};
	
	/**
	 * A zero marks a tab without a web view; these arrays are indexed by tab number and must stay
	 * as long as tabNames.
	 */
	private int[] webIds = new int[] {0, 0, R.id.info_wb2, 0, 0, R.id.info_wb5};
	private int[] progressIds = new int[] {0, 0, R.id.info_wbp2, 0, 0, R.id.info_wbp5};
	private int pagerId = R.id.info_VP, listId = R.id.info_LV;
	/**
	 * Filled only by refresh and only at index 5; other slots stay null.
	 */
	private WebView[] webViews = new WebView[6];
	private ProgressBar[] progressBars = new ProgressBar[6];
	public ProgressBar progressBar;
	
	private String urlSuffix = "&modid=1&n=100";
	
	/**
	 * Index 2 is a prefix that refresh completes with stock codes and urlSuffix; index 5 is loaded
	 * when tab 5 is selected.
	 */
	private String[] urls = new String[]{
			"","",
			"http://news.gtimg.cn/index.php?q=",//自选股新闻，股票代码在refresh中追加
			"",
			"",
			"http://mobile.example/nbs_android/nbs1_0.htm"};
	
	/**
	 * 构造函数
	 * @param context
	 */
	public CBlockInfoNew(Context context) {
		super(context);
		title = "资讯";
	}

	/**
	 * xml布局导入是构造函数
	 * @param context
	 * @param attrs
	 */
	public CBlockInfoNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = "资讯";
	}
	
	@Override
	public final void refreshTitle() 
	{
		if (dataState == null)
			return;
		boolean flag = false;
		PriceText bqp = new PriceText(paint);
		bqp.mode = 0;
		bqp.goodsId = dataState.code;
		bqp.decimals = dataState.decimals;
		bqp.format = -2;
		bqp.value = dataState.code;
		String name = bqp.getText();
		if (dataState.hasCustomCode()) {
			name = dataState.goodsCode;
		}
		if ((dataState.name != null && dataState.name.length() > 0)
				|| (dataState.goodsCode != null && dataState.goodsCode.length() > 0)) {
			flag = true;
		}
		if (dataState.name == null || dataState.code <= 0 || !flag) {
			setTitleText(title);
		} else {
			setTitleText(dataState.name + "-" + name);
		}
	}

	@Override
	public final void onTabSelected(int newTabIndex)
	{
		super.onTabSelected(newTabIndex);
	}
	
	@Override
	public final void selectTab(int tabIndex, boolean force)
	{
		if(webViews == null)onPrepare();
		// If refresh has not yet found the tab 5 web view, selecting tab 5 returns without
		// changing page.
		if(tabIndex == 5)
		{
			if(webViews[tabIndex] == null)return;
			webViews[tabIndex].loadUrl(urls[tabIndex]);
		}
		super.onPageChanged(tabIndex);
	}
	
	@Override
	public final boolean copyFrom(CBlock fromBlock)
	{
		boolean bRet = false;
		if ((!(fromBlock instanceof CBlockInfo)) || (!super.copyFrom(fromBlock)))
			return bRet;
		title = "资讯";
		bRet = true;
		return bRet;
	}
	
	@Override
	public final void onPageChanged(int lastPage)
	{
		super.onPageChanged(lastPage);
	}

	/**
	 * Makes sure codes are appended to urls[2] only once; later refreshes keep that URL even if
	 * the index list changes.
	 */
	private boolean dataLoaded = false;
	/**
	 * 
	 * 刷新数据
	 */
	@Override
	public final void refresh()
	{
		if (StockUtils.indexNameList != null && StockUtils.indexNameList.size() > 0 && !dataLoaded) 
		{
			dataLoaded = true;
			StringBuilder sb = new StringBuilder(urls[2]);
			for(MessageItem item : (Vector<MessageItem>) StockUtils.indexNameList)
			{
				String str = "";
				if (item != null) 
				{
					PriceText bqp = new PriceText(null);
					bqp.goodsId = item.id;
					bqp.value = item.id;
					bqp.format = -2;
					String regNo = bqp.getText();
					// The market comes from id / 1000000. 0 gives "sh" and 1 gives "sz" plus the
					// formatted code; 3 or 5 give "hk" plus id % 100000 padded to five places by
					// zeroPad, so 3000700 pads 700. Other markets and null items add nothing.
					switch (item.id / 1000000) 
					{
						case 0:
							str = "sh"+regNo;
							break;
						case 1:
							str = "sz"+regNo;
							break;
						case 3:
							str = "hk"+StockUtils.zeroPad(item.id % 100000, 5);
							break;
						case 5:
							str = "hk"+StockUtils.zeroPad(item.id % 100000, 5);
							break;
						default:
							str = "";
							break;
					}
				}
				// Codes are appended back to back with no separator.
				sb.append(str);
			}
			// The suffix is added once, after all the codes.
			urls[2] = sb.toString()+this.urlSuffix;
		}
		
		super.refresh();
		// Tabs are rebuilt on every refresh, after the base refresh and before the title update.
		buildViews();
		refreshTitle();
		
		for (int i = 0; i < webIds.length; i++) {
			// Only index 5 is set up; the other tabs get no web view here.
			if(i==5)
			{
				webViews[i] = (WebView) findViewById(webIds[i]);

				if (webViews[i] != null) {
					webViews[i].getSettings().setJavaScriptEnabled(true);
					webViews[i].setOnLongClickListener(new InfoLongClickListener(this));
					webViews[i].getSettings().setBuiltInZoomControls(true);
					webViews[i].setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					webViews[i].setWebChromeClient( new WebChromeListener(this));
					webViews[i].setWebViewClient(new WebViewListener(this));	
					webViews[i].requestFocus();					
					// The shared progressBar field is bound to tab 5's bar only when its web view
					// exists.
					progressBar = (ProgressBar)this.findViewById(R.id.info_wbp5);
				}
			}
		}
	}
	
	@Override
	protected final void buildViews() 
	{

		if (subTitleBar == null)
			subTitleBar = (CSubTitleBar) findView(R.id.e_infobtnsubtitle);
		if (subTitleBar != null) 
		{
			subTitleBar.clearItems();
			subTitleBar.setVisibleCount(6);
			
			String[] items = tabNames;
			for (int i = 0; i < items.length; i++)
			{
				String text = items[i];
				int nSize = (int) StockUtils.defaultTextSize;
				int nNormalColor = StockUtils.whiteColor;
				
				TextView textView =  createTextView(text, 1, 7,1,7,
						R.attr.subtitle_style_oneCBlockPager_field);
				
				textView.setOnClickListener(new NewsTabClickListener(this, i));
				subTitleBar.addItem(textView);
			}
			

			subTitleBar.layoutItems();
			View scroll = this.findViewById(R.id.c_scroll);
			// The scroll view is hidden only when the subtitle bar exists.
			if(scroll != null)scroll.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onPrepare() 
	{

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(getCurrentChild() instanceof WebView)
		{
			WebView webView = (WebView) getCurrentChild();
			// Back steps through the web view's history while it can go back; otherwise the base
			// class handles the key.
			if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) 
			{
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
