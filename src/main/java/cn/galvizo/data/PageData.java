package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The records of a paged list received so far and the server's total. A page is JSON: either
 * {"total":n,"list":[records]} or a bare array of records.
 */
public final class PageData {
	private final List<InfoItem2> items = new ArrayList<InfoItem2>();
	private int total;

	/** Reads one page; fields are the keys of a record's id, title and time. Null if unreadable. */
	public static PageData parse(String[] fields, String text) {
		try {
			String s = text.trim();
			PageData page = new PageData();
			JSONArray list;
			if (s.startsWith("[")) {
				list = new JSONArray(s);
				page.total = list.length();
			} else {
				JSONObject obj = new JSONObject(s);
				list = obj.optJSONArray("list");
				if (list == null)
					list = new JSONArray();
				page.total = obj.optInt("total", list.length());
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject r = list.getJSONObject(i);
				page.items.add(new InfoItem2(r.optString(fields[0]), r.optString(fields[1]), r.optString(fields[2])));
			}
			return page;
		} catch (Exception e) {
			return null;
		}
	}

	/** Appends a page's records and takes its total. */
	public void addPage(PageData page) {
		if (page == null)
			return;
		items.addAll(page.items);
		total = page.total;
	}

	public int getCount() { return items.size(); }
	public int getTotal() { return total; }
	public List getItems() { return items; }
}
