package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zygj.stock.R;

/**
 * A block showing a web page in its WebView (id web_page, made in code when the layout has none).
 * setUrl opens a page (posting postData when set); the page's own links stay in the view
 * (BaseWebPageClient), and its loading progress shows in the bar webview_progress.
 */
public class CBlockBaseWebPage extends CBlock
{
	protected WebView webView = null;
	protected ProgressBar progressBar = null;
	/** Page asked for by setUrl; loaded again by reload. */
	protected String pageUrl = null;
	/** Page shown now (last one finished loading). */
	protected String currentUrl = null;
	/** Page to return to on back (the first page of the block). */
	protected String pendingUrl = "";
	/** Form data posted with the next setUrl, or null for a plain GET. */
	protected String postData = null;
	/** Page to come back to after a login started from this page. */
	public String loginTarget = null;
	public PageLoadListener pageLoadListener = null;
	private boolean showTitle = true;

	public CBlockBaseWebPage(Context context)
	{
		super(context);
		bindWebView();
	}

	public CBlockBaseWebPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		bindWebView();
	}

	/** Finds (or adds) the WebView once and gives it its settings and default clients. */
	private void bindWebView()
	{
		if (webView != null)
			return;
		webView = (WebView) findViewById(R.id.web_page);
		if (webView == null)
		{
			webView = new WebView(getContext());
			addView(webView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		configureWebSettings();
		webView.setWebChromeClient(new SwWebChromeClient(this));
		webView.setWebViewClient(new BaseWebPageClient(this));
	}

	/** Puts a loading bar above the page when its layout has none. */
	public final void initToolbar()
	{
		bindWebView();
		if (progressBar == null)
		{
			progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(100);
			addView(progressBar, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** Settings of the WebView; pages with scripts or zoom change them. */
	protected void configureWebSettings()
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}

	public final void setWebChromeClient(WebChromeClient client)
	{
		bindWebView();
		webView.setWebChromeClient(client);
	}

	public final void setWebViewClient(WebViewClient client)
	{
		bindWebView();
		webView.setWebViewClient(client);
	}

	/** Opens url as the block's page (and the page back goes to). */
	public final void setUrl(String url)
	{
		bindWebView();
		pageUrl = url;
		pendingUrl = url == null ? "" : url;
		loginTarget = url;
		if (url == null)
			return;
		if (postData != null)
			webView.postUrl(url, postData.getBytes());
		else
			webView.loadUrl(url);
	}

	/** Form data posted to the page set next (a POST instead of a GET). */
	public final void setPostData(String data)
	{
		postData = data;
		if (data != null && pageUrl != null)
			webView.postUrl(pageUrl, data.getBytes());
	}

	/** Loads url into the WebView. */
	public void loadUrl(String url)
	{
		bindWebView();
		pageUrl = url;
		webView.loadUrl(url);
	}

	public void reload()
	{
		if (pageUrl != null)
			loadUrl(pageUrl);
	}

	/** The WebView went to url (BaseWebPageClient); pages follow it in their title. */
	public void onUrlChanged(String url)
	{
		currentUrl = url;
	}

	/** Whether the block's title bar shows the page title. */
	public final void setShowTitle(boolean show)
	{
		showTitle = show;
	}

	@Override
	protected void onTitleChanged(String text)
	{
		if (text != null)
			title = text;
		if (showTitle)
			setTitleText(title);
	}

	@Override
	public void initViews()
	{
		super.initViews();
		bindWebView();
		onTitleChanged(title);
	}

	@Override
	public void startNetwork()
	{
		if (currentUrl == null && pageUrl != null)
			loadUrl(pageUrl);
	}

	@Override
	public void onPageSwitched(boolean visible)
	{
		super.onPageSwitched(visible);
		bindWebView();
		if (visible)
			webView.requestFocus();
		else if (webView.getProgress() < 100)
		{
			// A page hidden half loaded is loaded again when shown (startNetwork).
			webView.stopLoading();
			currentUrl = null;
		}
	}

	@Override
	public boolean copyFrom(CBlock block)
	{
		if (!(block instanceof CBlockBaseWebPage) || !super.copyFrom(block))
			return false;
		CBlockBaseWebPage other = (CBlockBaseWebPage) block;
		postData = other.postData;
		pendingUrl = other.pendingUrl;
		loginTarget = other.loginTarget;
		showTitle = other.showTitle;
		pageUrl = other.currentUrl != null ? other.currentUrl : other.pageUrl;
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
