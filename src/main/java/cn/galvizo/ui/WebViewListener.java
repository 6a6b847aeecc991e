/*
 * Does for a CBlockInfoNew tab what the training page's client does: the tab's progress bar shows
 * while a page loads and hides when loading ends, and followed links open in the same WebView.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps an info web tab's links in its WebView; the tab's progress bar shows while loading. */
final class WebViewListener extends WebViewClient {
	final CBlockInfoNew info;

	WebViewListener(CBlockInfoNew info) {
		this.info = info;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// progressBar may be null; the page then loads with no visible indicator.
		if (info.progressBar != null)
			info.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (info.progressBar != null)
			info.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
