/*
 * Holds one received image-news page as four values fixed at construction, for the cache to keep
 * and return.
 */
package cn.galvizo.net.request;

import cn.galvizo.data.DataHeader;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.NewsArticle;

/** An image-news page as last received: the security, its articles, source and column. */
public final class InfoRequest extends BaseRequest {
	private final DataHeader header;
	/**
	 * The articles array is kept as passed, and copy() clones shallowly, so a copy shares the same
	 * array.
	 */
	private final NewsArticle[] articles;
	private final int sourceId;
	private final InfoItem item;

	public InfoRequest(DataHeader header, NewsArticle[] articles, int sourceId, InfoItem item) {
		this.header = header;
		this.articles = articles;
		this.sourceId = sourceId;
		this.item = item;
	}

	public DataHeader getHeader() { return header; }
	public NewsArticle[] getArticles() { return articles; }
	public int getSourceId() { return sourceId; }
	public InfoItem getItem() { return item; }
}
