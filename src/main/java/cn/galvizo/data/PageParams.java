package cn.galvizo.data;

/**
 * A paged list's request: the list URL, the first record, type, sort and page size, and the
 * JSON keys of each record's id, title and time.
 */
public final class PageParams {
	private String url;
	private int start;
	private int type;
	private int sort;
	private int pageSize = 20;
	private final String[] fields = { "n_id", "n_title", "date" };

	public PageParams() {
	}

	public PageParams(String url) {
		this.url = url;
	}

	public String getUrl() { return url; }
	public int getStart() { return start; }
	public int getType() { return type; }
	public int getSort() { return sort; }
	public int getPageSize() { return pageSize; }
	public String[] getFields() { return fields; }

	/** Pages received so far; the next request starts after them. */
	public void setPageCount(int count) {
		start = count * pageSize;
	}
}
