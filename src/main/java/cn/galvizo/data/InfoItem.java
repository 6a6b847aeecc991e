package cn.galvizo.data;

/** An information column: its name, its page URL and its display type. */
public final class InfoItem {
	private final String name;
	private final String url;
	private int type;

	public InfoItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() { return name; }
	public String getUrl() { return url; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
