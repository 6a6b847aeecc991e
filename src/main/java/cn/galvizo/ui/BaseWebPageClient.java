package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.StockUtils;

/**
 * Web client of a CBlockBaseWebPage: links load in the page's own WebView except telephone links,
 * which go to the dialer; the progress bar shows while a page loads, and the page and its
 * PageLoadListener learn of each page loaded.
 */
public class BaseWebPageClient extends WebViewClient
{
	final CBlockBaseWebPage page;

	public BaseWebPageClient(CBlockBaseWebPage page)
	{
		this.page = page;
	}

	/** Handles a link the page follows; false lets the WebView load it. */
	protected boolean handleUrl(String url)
	{
		if (url != null && url.toLowerCase().startsWith("tel:"))
		{
			StockUtils.dialNumber(url);
			return true;
		}
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return handleUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (page.progressBar != null)
			page.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (page.progressBar != null)
			page.progressBar.setVisibility(View.GONE);
		page.onUrlChanged(url);
		if (page.pageLoadListener != null)
			page.pageLoadListener.onPageLoaded(page, url);
	}
}
