/*
 * Block that shows a web page in a WebView and loads homeUrl whenever the network is started or
 * the page becomes visible. initPopup finds and configures the WebView once, with JavaScript and
 * zoom controls on and callback classes tied to this block. initViews and onPageSwitched call
 * initPopup before onRefresh sets the title from dataState. setUrl only changes homeUrl, so a new
 * address takes effect on the next startNetwork. The back key steps back through the page history
 * before the parent sees it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zygj.stock.R;

public class CBlockNbs extends CBlock {

	protected ProgressBar progressBar = null;
	protected WebView webView = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient viewClient = null;
	/**
	 * Page loaded by startNetwork; setUrl replaces it.
	 */
	String homeUrl = "http://wap.stockapp.example/nbs_android/nbs1_0.htm";

	public CBlockNbs(Context context) {
		super(context);
		this.title = "培训";
	}

	public CBlockNbs(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.title = "培训";
	}

	@Override
	public final void onRefresh() {
		// The title becomes "name-code" (just the code without a name) when the id is positive and a name or symbol exists, and
		// the symbol replaces the formatted id when present. Otherwise the plain title is shown.
		if (dataState != null) {
			PriceText text = new PriceText(paint);
			text.mode = 0;
			text.goodsId = dataState.code;
			text.decimals = dataState.decimals;
			text.format = -2;
			text.value = dataState.code;
			// The code is rendered with format -2 and mode 0; a symbol, when present, overrides
			// that text.
			String value = text.getText();
			if (dataState.hasSymbol()) {
				value = dataState.symbol;
			}

			boolean hasName = dataState.name != null && dataState.name.length() > 0
					|| dataState.symbol != null && dataState.symbol.length() > 0;
			// Example: code 12 with name "A" and symbol "S" gives "A-S". Code 12 with no name and
			// symbol "S" gives "S". A code of 0 or below, or no name and no symbol, shows title.
			if (dataState.code > 0 && hasName)
				setTitleText(dataState.name != null && dataState.name.length() > 0 ? dataState.name + "-" + value : value);
			else
				setTitleText(title);
		}
	}

	@Override
	public final boolean initMenuBar() {
		return super.initMenuBar();
	}

	@Override
	public void startNetwork() {
		// Nothing loads until initPopup has found the WebView.
		if (null != webView) {
			webView.loadUrl(homeUrl);
		}
	}

	public final void setUrl(String url) {
		homeUrl = url;
	}

	@Override
	public final void onPageSwitched(boolean visible) {
		// Both branches reinstall the popup and title; only the visible path also runs the
		// parent's initViews and loads the page.
		if (visible) {
			// initViews runs first, so the WebView exists before startNetwork loads homeUrl.
			initViews();
			startNetwork();
		} else {
			progressBar = (ProgressBar) findView(R.id.webview_progress);
			initPopup();
			onRefresh();
		}
	}

	@Override
	public final void initViews() {
		// progressBar is looked up before the parent's initViews runs, and the WebView after it,
		// in initPopup.
		this.progressBar = (ProgressBar) findView(R.id.webview_progress);
		super.initViews();
		initPopup();
		onRefresh();
	}

	protected void initPopup() {
		// Configured only once; later calls keep the existing WebView and its clients.
		if (null == webView) {
			webView = (WebView) findView(R.id.weiboweb_show0);
			if (null != webView) {
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setOnLongClickListener(new WebLongClickListener(this));
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebChromeClient(new WebChromeClientImpl(this));
				webView.setWebViewClient(new WebViewClientImpl(this));
				webView.requestFocus();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (webView != null) {
			// Back goes to the previous page while the WebView has history. Other keys, and back
			// on the first page, fall through to the parent.
			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 返回键先在网页内后退
				webView.goBack();
				return true;
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
