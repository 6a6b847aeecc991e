/*
 * Holds one news title row. The URL, id, title, summary and date are fixed at construction, while
 * the sort position and image URL can be changed afterwards.
 */
package cn.galvizo.data;

/** A news title row: its article URL, the article id, title, abstract and date. */
public final class NewsEntry {
	private final String url;
	private final String id;
	private final String title;
	private final String summary;
	private final String date;
	private int sortOrder;
	private String imageUrl;

	public NewsEntry(String url, String id, String title, String summary, String date) {
		this.url = url;
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.date = date;
	}

	/**
	 * Builds a new entry from the five fixed fields, then copies the two mutable ones, so the copy
	 * can be re-sorted or given another image without changing this entry.
	 */
	public NewsEntry copy() {
		NewsEntry e = new NewsEntry(url, id, title, summary, date);
		e.sortOrder = sortOrder;
		e.imageUrl = imageUrl;
		return e;
	}

	public String getUrl() { return url; }
	public String getId() { return id; }
	public String getTitle() { return title; }
	public void setSortOrder(int v) { sortOrder = v; }
	public void setImageUrl(String v) { imageUrl = v; }
}
