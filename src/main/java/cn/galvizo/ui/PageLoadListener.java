package cn.galvizo.ui;

/** Told by a web page block when one of its pages has finished loading. */
public interface PageLoadListener
{
	void onPageLoaded(CBlockBaseWebPage page, String url);
}
