/*
 * Turns JSON text from news endpoints into a TreeMap whose title key holds a Vector of NewsEntry
 * objects, plus an isHaveNextPage value for paged results; two helpers pull an article's HTML
 * content out of JSON. Every parsing method is static, so the instance from getInstance carries no
 * state.
 */
package cn.galvizo.data;

import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.galvizo.StockUtils;

public final class NewsParser {
	
	/**
	 * 返回新闻页面解析器实例。
	 * @return 新闻解析器实例。
	 */
	public static NewsParser getInstance() {
		if (instance == null) {
			instance = new NewsParser();
		}
		
		return instance;
	}
	
	private static NewsParser instance = null;
	
	private NewsParser() {
		
	}

	@SuppressWarnings("unchecked")
	public static TreeMap parseNewsPage(String jsonPage) throws JSONException {
		// Input shorter than 5 characters returns null; a missing Table array throws JSONException
		// to the caller.
		if (jsonPage == null || jsonPage.length() < 5) {
			return null;
		}

		TreeMap treeMap = null;
		JSONObject jsonObject = new JSONObject(jsonPage);
		JSONArray jsonArray = jsonObject.getJSONArray("Table");
		treeMap = new TreeMap();
		Vector vector = new Vector();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject varObject = (JSONObject) jsonArray.get(i);
			if (varObject != null) {
				String n_id = "";
				if (varObject.has("n_id")) {
					n_id = varObject.getString("n_id");
				}
				if (n_id != null && n_id.length() > 0 && !n_id.toLowerCase().equals("null") && !n_id.startsWith("http://") && !n_id.startsWith("https://")) {
					n_id = StockUtils.serverUrl + "/info/ywpm/" + n_id;
				}
				
				NewsEntry newsEntry = new NewsEntry(
						n_id,
						varObject.has("n_id_id")?varObject.getString("n_id_id"): "",
						varObject.has("n_title")?varObject.getString("n_title"): "",
						varObject.has("n_Abstract")?varObject.getString("n_Abstract"): "",
						varObject.has("date")?varObject.getString("date"): "");
				if(varObject.has("n_sortOrder"))
					newsEntry.setSortOrder(varObject.getInt("n_sortOrder"));
				if(varObject.has("imgUrl"))
					newsEntry.setImageUrl(varObject.getString("imgUrl"));
				vector.add(newsEntry);
			}
		}
		treeMap.put("title", vector);
		// An absent PgDn or a JSON null gives an empty string.
		treeMap.put("isHaveNextPage", jsonObject.isNull("PgDn") ? "" : jsonObject.getString("PgDn"));

		return treeMap;
	}

	/**
	 * Cuts the text from the first [ to the last ] and drops newlines, then reads row positions 0,
	 * 2, 3 and 4 as time, title, URL and the second NewsEntry field. Returns null for empty input
	 * or text missing either bracket, and stores isHaveNextPage as null.
	 */
	public static TreeMap parseNewsRows(String jsonArray) throws JSONException {
		TreeMap treeMap = null;
		if (jsonArray == null || jsonArray.length() <= 0) {
			return treeMap;
		}

		Vector vector = new Vector();
		if (jsonArray != null && jsonArray.length() > 1) {
			if (jsonArray.contains("[") && jsonArray.contains("]")) {
				int startIndex = jsonArray.indexOf("[");
				int endIndex = jsonArray.lastIndexOf("]");
				String jsonStr = jsonArray.substring(startIndex, endIndex + 1)
						.replaceAll("\n", "");
				JSONArray jsonObject = new JSONArray(jsonStr);
				treeMap = new TreeMap();
				for (int i = 0; i < jsonObject.length(); i++) {
					JSONArray itemObject = jsonObject.getJSONArray(i);
					// A non-string cell throws ClassCastException rather than JSONException, and a
					// row with fewer than five cells throws JSONException.
					String time = (String) itemObject.get(0);
					String title = (String) itemObject.get(2);
					String url = (String) itemObject.get(3);
					String solrId = (String) itemObject.get(4);
					vector.add(new NewsEntry(url, solrId, title, "", time));
				}
			}
		}

		if (treeMap != null) {
			treeMap.put("title", vector);
			treeMap.put("isHaveNextPage", null);
		}

		return treeMap;
	}

	/**
	 * 解析"="之后的Json文本，返回data中的content。
	 */
	public static String extractContent(String jdata) {
		String content = null;
		// Everything after the first '=' must be a JSON object with data.content; with no '=' or
		// on a parse error the result is null. A null argument throws NullPointerException.
		int idx = jdata.contains("=") ? jdata.indexOf("=") : -1;
		if (idx != -1) {
			String response = jdata.substring(idx + 1);

			if (response != null && response.length() > 0) {
				try {
					JSONObject jobj = new JSONObject(response);
					JSONObject dataJobject = jobj.getJSONObject("data");
					if (dataJobject != null) {
						content = dataJobject.getString("content");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return content;
	}

	/**
	 * 提取新闻文章内容的Html文本。
	 * @param jdata 返回Json格式。
	 * @return 新闻文章Html文本。
	 */
	public static String extractNewsContent(String jdata) {		
		try {
			if (jdata != null && jdata.length() > 1) {
				// An array yields n_content of its first object and an object yields its own
				// n_content. Text of at most one character, text starting with neither bracket, or
				// a JSON error returns the input unchanged.
				if (jdata.startsWith("[")) {
					JSONArray array = new JSONArray(jdata);
					String newsContent = array.getJSONObject(0).getString("n_content");
					return newsContent;
				} else if (jdata.startsWith("{")) {
					JSONObject jobj = new JSONObject(jdata);
					String newsContent = jobj.getString("n_content");
					return newsContent;
				}
			} else {
				return jdata;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return jdata;
		}
		
		return jdata;
	}
	
	/**
	 * 解析新闻。
	 * @param jsonArray 返回解析过的Json文本。
	 * @return 新闻表。
	 * @throws JSONException　发生异常失败。
	 */
	@SuppressWarnings("unchecked")
	public static TreeMap parseNewsArray(String jsonArray) throws JSONException {
		TreeMap treeMap = null;
		if (jsonArray == null) {
			return treeMap;
		}

		// Unlike parseNewsPage, this expects a bare array, keeps n_id as given and adds no
		// isHaveNextPage key; only null input returns null.
		JSONArray jsonObject = new JSONArray(jsonArray);
		treeMap = new TreeMap();
		Vector vector = new Vector();
		for (int i = 0; i < jsonObject.length(); i++) {
			// Each element must be a JSON object, or the cast throws.
			JSONObject varObject = (JSONObject) jsonObject.get(i);
			if (varObject != null) {
				NewsEntry newsEntry = new NewsEntry(
						varObject.has("n_id")?varObject.getString("n_id"): "",
						varObject.has("n_id_id")?varObject.getString("n_id_id"): "",
						varObject.has("n_title")?varObject.getString("n_title"): "",
						varObject.has("n_Abstract")?varObject.getString("n_Abstract"): "",
						varObject.has("date")?varObject.getString("date"): "");
				if(varObject.has("n_sortOrder"))
					newsEntry.setSortOrder(varObject.getInt("n_sortOrder"));
				if(varObject.has("imgUrl"))
					newsEntry.setImageUrl(varObject.getString("imgUrl"));
				vector.add(newsEntry);
			}
		}
		treeMap.put("title", vector);

		return treeMap;
	}
	
}
