package cn.galvizo.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the loading progress of a web page block in its progress bar. */
public class SwWebChromeClient extends WebChromeClient
{
	final CBlockBaseWebPage page;

	public SwWebChromeClient(CBlockBaseWebPage page)
	{
		this.page = page;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		if (page.progressBar != null)
		{
			page.progressBar.setProgress(newProgress);
			page.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
