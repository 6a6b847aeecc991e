/*
 * Shows a fixed set of web pages as tabs in a flipper block, with one WebView per entry of
 * tabTitles and tabUrls. buildViews adds one clickable label per title and clicks the first.
 * onPrepare binds and configures the WebViews once. loadTab prepares them on demand and loads a
 * tab's URL, adding the StockUtils.weiboSid session id when one is set.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;

import com.zygj.stock.R;

public class CTencentBlockWeibo extends CBlockEFlipper{

	protected ProgressBar progressBar = null;	
	protected CSubTitleBar subTitleBar = null;
	protected WebView[] webViews = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient viewClient = null;
	
	/**
	 * Tab labels; index j matches tabUrls[j] and the j-th WebView id bound in onPrepare.
	 */
	protected final String[] tabTitles = 
		new String[]{"解盘", "高手", "中银国际证券",
		"机构"
	};
	
	protected final String[] tabUrls = 
		new String[]{
					"http://weibo.cn/u/1000000001",					
					"http://ti.3g.qq.com/g/s?aid=nf3g&clid=104",
					"http://ti.3g.qq.com/g/s?aid=h&u=exampleuser",
					"http://ti.3g.qq.com/g/s?aid=st&ac=81&tpid=-8302031703309315374&bid=sm%23%E6%9C%BA%E6%9E%84%E8%A7%A3%E7%9B%98%E7%AD%94%E7%96%91%231%230",
		};	
	
	public CTencentBlockWeibo(Context context, AttributeSet attr) {
		super(context, attr);
		
		title = "微博";
	}
	
	public CTencentBlockWeibo(Context context) {
		super(context);
		
		title = "微博";
	}
	
	@Override
	public final void refreshTitle() {
		if (dataState != null) {
			PriceText pt = new PriceText(this.paint);
		
			pt.mode = 0;
			pt.goodsId = dataState.code;
			pt.decimals = dataState.decimals;
			pt.format = -2;
			pt.value = dataState.code;
			
			// Uses "name-code" text only when a name is present and the code is positive;
			// otherwise it falls back to the default title.
			if (dataState.name != null && dataState.code > 0 && dataState.name.length() > 0)
				setTitleText((new StringBuilder(String.valueOf(dataState.name))).append("-").append(pt.getText()).toString());
			else {
				setTitleText(title);
			}
		}
	}

	@Override
	public final boolean hasPendingLoad() {
		return super.hasPendingLoad();
	}

	/**
	 * Left empty: pages load into the WebViews through loadTab, not through the block's network
	 * request.
	 */
	@Override
	public final void startNetwork() {}

	@Override
	public final boolean canSwipe() {
		return false;
	}	
	
	@Override
	public final void initViews() {
		progressBar = (ProgressBar)findView(R.id.webview_progress);
		
		super.initViews();
		refreshTitle();
	}
	
	protected final void loadTab(int pos) {
		// Lazy setup for calls that arrive before onPrepare. pos must be below the number of bound
		// views, or the array access throws.
		if (webViews == null) {
			initFlipper();
			onPrepare();
		}
		
		String s = StockUtils.weiboSid;
		if (s == null || s.length() <= 0){
			if(webViews[pos] != null) {
				webViews[pos].loadUrl(tabUrls[pos]);
				onPageChanged(pos);
			}
		}
		else {
			if(webViews[pos] != null) {
				// Joins the id with '?' when the URL has no query yet, else with '&'. For example,
				// a URL containing "?aid=x" becomes "...?aid=x&sid=" followed by the id.
				webViews[pos].loadUrl(tabUrls[pos] + (tabUrls[pos].indexOf('?') < 0 ? "?sid=" : "&sid=") + s);
				onPageChanged(pos);
			}
		}
	}	
	
	@Override
	protected final void buildViews() {
		TextView first = null;
		
		// Tabs are built only the first time the bar is found. Later calls leave first null, so no
		// tab is clicked again.
		if (subTitleBar == null) {
			subTitleBar = (CSubTitleBar)findView(R.id.weibo_subtitle);
			if (subTitleBar != null) {
				subTitleBar.removeAllViews();
			
				for (int j = 0; j < tabTitles.length; ++j) {
					TextView v = createRankFieldText(tabTitles[j]);
					if (j == 0) first = v;
					
					v.setOnClickListener(new WeiboTabClickListener(this, j));					
					subTitleBar.addItem(v);
				}
				subTitleBar.setVisibleCount(5);
				subTitleBar.layoutItems();
			}
		}
		if (first != null) first.performClick();		
	}

	
	 @Override
	protected final void onPrepare() {
		if (webViews == null) {
			webViews = new WebView[tabTitles.length];
			
			// Four layout ids, matched by index to the tab arrays. The loop runs over these ids,
			// so a longer tabTitles would leave the extra slots null.
			int intID[] = 
				new int[]{
					R.id.weiboweb_show0,
					R.id.weiboweb_show1,
					R.id.weiboweb_show2,
					R.id.weiboweb_show3
			};
			
			for (int i = 0; i < intID.length; ++i) {
				webViews[i] = (WebView)findView(intID[i]);
				if (webViews[i] != null) {
					webViews[i].getSettings().setJavaScriptEnabled(true);
					webViews[i].setOnLongClickListener(new WeiboLongClickListener(this));
					
					webViews[i].getSettings().setBuiltInZoomControls(true);
					webViews[i].setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
					
					webViews[i].setWebChromeClient(new WeiboChromeClient(this));
					webViews[i].setWebViewClient(new WeiboWebViewClient(this));
					
					webViews[i].requestFocus();
				}
			}
		}
	}	
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flg;
		WebView w = (WebView)getCurrentChild();
		
        // Back steps through the page's own history first; only when that history is empty does
        // the key reach the flipper's handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && w.canGoBack()) {
        	w.goBack();
        	
            flg = true;
        } else {
            flg = super.onKeyDown(keyCode, event);
        }
		
		return flg;
	}
	
}
