package cn.galvizo.data;

/** An item of a paged list (PageData): id, title and time. */
public final class InfoItem2 {
	private final String id, title, time;

	public InfoItem2(String id, String title, String time) {
		this.id = id;
		this.title = title;
		this.time = time;
	}

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getTime() { return time; }

}
