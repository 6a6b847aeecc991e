/*
 * Builds table rows of WidgetCell objects from a ranking response held by a NetRequest, along with
 * a total count and an update time. Each row is a List of cells, most carrying the stock code as
 * their view id. mergeFrom uses the first cell's view id to append only new rows when a later page
 * has the same update time, and replaces all rows when the time differs.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.galvizo.StockUtils;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.widget.goods.WidgetCell;

public final class RankingList {

	/**
	 * Returns null for a missing request, an empty response or a JSON error. The response is either
	 * a bare array or an object with "l", "total" and "time".
	 */
	public static RankingList parseRankingList(NetRequest request) {
		RankingList list = null;
		
		if (request != null) {
			String response = (String) request.getResult();
			if (response != null && !response.equals("")) {
				list = new RankingList();
				
				JSONArray array = null;
				List items = new ArrayList();
				try {
					// Text starting with neither [ nor { leaves array null, so the list comes back
					// with its empty items, total 0 and the --:-- time.
					if (response.startsWith("[")) {
						array = new JSONArray(response);
					} else if (response.startsWith("{")) {
						JSONObject jsonObj = new JSONObject(response);
						if(jsonObj.has("l")) array = jsonObj.getJSONArray("l");
						if(jsonObj.has("total")) list.total = jsonObj.getInt("total");
						if(jsonObj.has("time")) list.updateTime = jsonObj.getString("time");
					}
					
					if(array!=null) {
						for(int i=0,length=array.length(); i<length; i++) {
							JSONObject obj = array.getJSONObject(i);
							if(obj != null) {
								// S is read as an int for the view id, so a non-numeric S throws
								// and the whole parse returns null.
								int viewID = obj.has("S") ? obj.getInt("S") : 0;
								List line = new ArrayList();
								if(obj.has("N")) {
									WidgetCell cell = new WidgetCell(viewID, obj.getString("N"), StockUtils.blackColor);
									line.add(cell);
								}
								if(obj.has("S")) {
									String code = obj.getString("S");
									// Codes longer than 7 characters keep their last 7, then a
									// 7-character code drops its first character; for example
									// 11600000 becomes 1600000 and then 600000.
									if(code != null && code.length() > 7)
										code = code.substring(code.length() - 7);
									if(code.length() > 6) {
										code = code.substring(1);
									}
									WidgetCell cell = new WidgetCell(viewID, code, StockUtils.borderColor);
									line.add(cell);
								}
								if(obj.has("M")) {
									// The sign of M picks one color for both the P cell and the
									// percentage cell. P appears only when M is present, and the P
									// cell has view id 0.
									double v = obj.getDouble("M");
									int clr = StockUtils.blackColor;
									if(v > 0) {
										clr = StockUtils.upColor;
									} else if(v < 0){
										clr = StockUtils.downColor;
									}
									
									if(obj.has("P")) {
										WidgetCell cell = new WidgetCell(0, obj.getString("P"), clr);
										line.add(cell);
									}
									
									WidgetCell cell = new WidgetCell(viewID, obj.getString("M") + "%", clr);
									line.add(cell);
								}
								if(obj.has("T")) {
									WidgetCell cell = new WidgetCell(viewID, obj.getString("T"), StockUtils.blackColor);
									line.add(cell);
								}
								
								items.add(line);
							}
						}
						
						// items is replaced only when an array was found.
						list.items = items;
					}
				} catch (Exception e) {
					e.printStackTrace();
					list = null;
				}
			}
		}

		return list;
	}
	
	/**
	 * Handles the response like parseRankingList, but cells follow the order of keys and skip keys
	 * the object lacks. SecuCode gets the code trimming and border color, p gets a plus sign and
	 * the up color, and any other key is shown in black.
	 */
	public static RankingList parseRankingListWithKeys(NetRequest request, String[] keys) {
		RankingList list = null;
		
		if (request != null) {
			String response = (String) request.getResult();
			if (response != null && !response.equals("")) {
				list = new RankingList();
				
				JSONArray array = null;
				List items = new ArrayList();
				try {
					if (response.startsWith("[")) {
						array = new JSONArray(response);
					} else if (response.startsWith("{")) {
						JSONObject jsonObj = new JSONObject(response);
						if(jsonObj.has("l")) array = jsonObj.getJSONArray("l");
						if(jsonObj.has("total")) list.total = jsonObj.getInt("total");
						if(jsonObj.has("time")) list.updateTime = jsonObj.getString("time");
					}
					
					if(array!=null) {
						for(int i=0,length=array.length(); i<length; i++) {
							JSONObject obj = array.getJSONObject(i);
							if(obj != null) {
								List line = new ArrayList();
								// The view id comes from SecuCode whether or not SecuCode is among
								// the keys.
								int viewID = obj.has("SecuCode") ? obj.getInt("SecuCode") : 0;
								for(int k=0, count=keys.length; k<count; k++) {
									if(obj.has(keys[k])) {
										if(keys[k].equals("SecuCode")) {
											String code = obj.getString(keys[k]);
											if(code != null && code.length() > 7)
												code = code.substring(code.length() - 7);
											if(code.length() > 6) {
												code = code.substring(1);
											}
											WidgetCell cell = new WidgetCell(viewID, code, StockUtils.borderColor);
											line.add(cell);
										}else if(keys[k].equals("p")) {
											WidgetCell cell = new WidgetCell(viewID, "+" + obj.getString(keys[k]), StockUtils.upColor);
											line.add(cell);
										}else {
											WidgetCell cell = new WidgetCell(viewID, obj.getString(keys[k]), StockUtils.blackColor);
											line.add(cell);
										}
									}
								}
								
								items.add(line);
							}
						}
						
						list.items = items;
					}
				} catch (Exception e) {
					e.printStackTrace();
					list = null;
				}
			}
		}

		return list;
	}

	public final List getItems() {
		return items;
	}

	/**
	 * With the same update time, each non-null incoming row is appended unless a row here has the
	 * same first-cell view id, so a repeated page adds nothing. With a different time, all rows
	 * are replaced. In both cases total and time are then taken from list.
	 */
	public final void mergeFrom(RankingList list) {
		if (list != null) {
			List items = (list == null) ? null : list.items;
			if (list.updateTime.equals(updateTime)) {
				int itemsCount = (items == null) ? 0 : items.size();
				for (int i = 0; i < itemsCount; ++i) {
					List item = (List) items.get(i);
					
					if (item != null) {
						boolean contains = false;
						// Empty incoming rows skip the search and are appended.
						if(item != null && item.size() != 0) {
							int count = this.items == null ? 0 : this.items.size();
							for (int k = 0; k < count; ++k) {
								List line = (List) this.items.get(k);
								if (line != null && line.size() > 0 && ((WidgetCell) line.get(0)).getViewId() == ((WidgetCell) item.get(0)).getViewId()) {
									contains = true;
									break;
								}
							}
						}

						if (!contains) {
							this.items.add(item);
						}
					}
				}
			} else {
				if (this.items != null) {
					this.items.clear();
					this.items.addAll(items);
				}
			}
			
			this.total = list.total;
			this.updateTime = list.updateTime;
		}
	}

	public final int size() {
		return (items == null) ? 0 : items.size();
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final int getTotal() {
		return total;
	}

	/**
	 * Defaults seen when the response has no l, total or time.
	 */
	List items = new ArrayList();
	String updateTime = "--:--";
	int total = 0;
}
