/*
 * Parses a JSON document's listType array into InfoItem objects and stores them, as one Vector,
 * under the key listType in a sorted map that getTypes returns.
 */
package cn.galvizo.data;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ListTypeConfig {
	public final Map getTypes() {
		return types;
	}

	/**
	 * 解析Json文本中的listType列表。
	 *@param e133Response Json文本
	 */
	public final void parseListTypes(String e133Response) {
		JSONTokener jtk = new JSONTokener(e133Response);
		try {
			// Any JSON error, including an entry without name or url, is printed and leaves the
			// map unchanged, because the put happens only after the whole loop.
			JSONObject jobj = new JSONObject(jtk);
			Vector liststype =new Vector();
			JSONArray list = jobj.getJSONArray("listType");
			int ststp = list.length();
			for (int k = 0; k < ststp; k++) {
				JSONObject clautlst = list.getJSONObject(k);
				if (clautlst != null) {
					InfoItem interlst = new InfoItem(clautlst.getString("name"),
							clautlst.getString("url"));
					if (clautlst.has("type")) {
						interlst.setType(clautlst.getInt("type"));
					}
					liststype.add(interlst);
				}
			}
			types.put("listType", liststype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private Map types = new TreeMap();
}
