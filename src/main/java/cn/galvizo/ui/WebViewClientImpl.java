/*
 * Ties the CBlockNbs page's progress bar to its WebView: the bar shows when a page starts loading
 * and hides when loading finishes, and followed links load in the same WebView.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the training page's links in its own WebView; the progress bar shows while loading. */
final class WebViewClientImpl extends WebViewClient {
	final CBlockNbs nbs;

	WebViewClientImpl(CBlockNbs nbs) {
		this.nbs = nbs;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (nbs.progressBar != null)
			nbs.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (nbs.progressBar != null)
			nbs.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true tells the WebView the navigation is handled, so
		// no other app receives the link.
		view.loadUrl(url);
		return true;
	}
}
