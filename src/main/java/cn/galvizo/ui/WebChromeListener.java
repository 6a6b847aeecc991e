package cn.galvizo.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the loading progress of an info web tab in the tab's progress bar. */
final class WebChromeListener extends WebChromeClient {
	final CBlockInfoNew info;

	WebChromeListener(CBlockInfoNew info) {
		this.info = info;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (info.progressBar != null) {
			info.progressBar.setProgress(newProgress);
			info.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
