package cn.galvizo.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the loading progress of the training page in its progress bar. */
final class WebChromeClientImpl extends WebChromeClient {
	final CBlockNbs nbs;

	WebChromeClientImpl(CBlockNbs nbs) {
		this.nbs = nbs;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (nbs.progressBar != null) {
			nbs.progressBar.setProgress(newProgress);
			nbs.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
