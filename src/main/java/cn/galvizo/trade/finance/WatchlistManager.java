/*
 * Lazily created singleton that requests list data by page code and collects the returned records
 * in items. requestWatchlist builds a request from key=value pairs and sends it through
 * RequestDispatcher, with this object as the listener and count as the last argument. onResponse
 * appends each page of records and caches the reader. While the header status at field 8390 is
 * 0x31, it asks again with count set to the number of records held.
 */
package cn.galvizo.trade.finance;

import java.util.Vector;

import cn.galvizo.trade.access.Packet2;
import cn.galvizo.trade.access.RequestDispatcher;
import cn.galvizo.trade.access.ResponseListener;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.cache.EntrustCache;
import cn.galvizo.trade.ctrls.packet.CommonEntrustPackage;
import cn.galvizo.trade.ctrls.packet.ResponseReader;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

public final class WatchlistManager implements ResponseListener {
	private static WatchlistManager instance = null;

	int type = -1;

	/**
	 * Zero after a fresh request; during paging it holds the number of records collected when the
	 * last follow-up request was made.
	 */
	public int count = 0;

	public boolean loaded = false;

	protected Vector items = new Vector();

	/**
	 * 获取单例对象
	 * 
	 * @return 自选股数据请求器类对象
	 */
	public static WatchlistManager getInstance() {
		if (instance == null) {
			instance = new WatchlistManager();
		}

		return instance;
	}

	/**
	 * 构造当前系统内部的自选股列表的字符串
	 * 
	 * @return 返回一个自选股的拼接字符串
	 */
	private String buildSummary() {
		// Each item contributes field 8350, a dash, field 8105 and a comma, so two items give
		// "A-1,B-2,"; the result is also printed.
		String summary = "";
		ValueMap map = null;
		for (int i = 0; i < items.size(); i++) {
			map = (ValueMap) items.elementAt(i);
			summary += map.getString(8350);
			summary += "-";
			summary += map.getString(8105);
			summary += ",";
		}
		System.out.println("自选股数据" + summary);
		return summary;
	}

	/**
	 * 〔请求自选股数据〕
	 * 
	 * @param pushObjsStr
	 *            String 形如 key=value&key=value 的请求字段
	 */
	public final void requestWatchlist(int code, String pushObjsStr) {
		type = code;
		// A fresh request clears collected items, while a follow-up made with loaded true keeps
		// them and reuses count.
		if (!loaded) {
			items.clear();
			count = 0;
		}

		ValueMap tempMap = new ValueMap();
		if (pushObjsStr != null && pushObjsStr.trim().length() > 0) {
			// Pairs split on '&' and on the first '='; e.g. "8105=a=b&x" yields value "a=b" for
			// the key converted from "8105". "x", which lacks '=', is dropped, as is any key that
			// converts to zero or less.
			String[] pairs = pushObjsStr.split("\\&");
			if (pairs != null && pairs.length > 0) {
				for (int i = 0; i < pairs.length; i++) {
					int index = pairs[i].indexOf("=");
					if (index != -1) {
						int key = FieldCodes.toInt(pairs[i].substring(0,
								index));
						String value = pairs[i].substring(index + 1);
						if (key > 0) {
							tempMap.put(key, value);
						}
					}
				}
			}
		}

		Vector carrier = new Vector();
		carrier.add(tempMap);
		RequestDispatcher.getInstance();
		// count is 0 for a fresh request and the number of records already held for a follow-up.
		RequestDispatcher.send(code, this, carrier, count);
	}

	/*
	 * 请求任务接收反馈时的的操作
	 */
	@Override
	public final boolean onResponse(Packet2 packet) {
		String name = packet.getName();
		int command = packet.getId();
		// Only packets named entrust are handled, and every packet is reported as consumed by
		// returning true.
		if (name.equals("entrust")) {
			CommonEntrustPackage p = (CommonEntrustPackage) packet;
			if (p.isOk()) {
				ResponseReader holderMap = CTrade.styleConfig
						.getView(command);
				if (holderMap != null) {
					ValueMap header = holderMap.header;
					Vector records = holderMap.records;
					if (header != null) {
						// The packet message is stored in the header under 4444.
						header.put(4444, p.message);
						
						// Status 0x31 sets loaded, which triggers another request below; any other
						// value stops the paging.
						byte status=header.parseByte(8390);
						if(status==0x31){
							loaded=true;
						}else{
							loaded=false;
						}
					}

					items.addAll(records);

					// The next request starts from the total collected so far, e.g. after pages of
					// 20 and 15 records count becomes 35.
					if(loaded){
						//总数
						count=items.size();
						requestWatchlist(type, "");
					}
				}
				EntrustCache.getInstance();
				// The reader is cached under the command id.
				EntrustCache.put(command, holderMap);
			} else {
				// A failed packet adds a single header map to items, holding the error message
				// under 4444.
				ValueMap header = new ValueMap();
				header.put(4444, p.message);
				Vector records = new Vector();
				records.add(header);
				items.addAll(records);

				// Outside paging, the summary of the collected items is built and printed.
				if (!loaded) {
					buildSummary();
				}
			}
		}
		return true;
	}
}
