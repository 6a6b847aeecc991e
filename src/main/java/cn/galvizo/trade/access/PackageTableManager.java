/*
 * Keeps a static map whose keys are sent Packet2 objects and lets callers drop entries for a
 * request. getInstance creates the shared instance on first use and caches the TradeSession.
 * removeTable with null clears every entry; otherwise it removes the key and then every other key
 * with the same id.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.error.ErrorNotifier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PackageTableManager {

	private static PackageTableManager instance = null;
	private static TradeSession session = null;
	protected static HashMap tables = new HashMap();
	boolean ready = false;

	public static PackageTableManager getInstance() {
		if (instance == null) {
			instance = new PackageTableManager();
		}
		if (session == null) {
			session = TradeSession.getInstance();
		}
		return instance;
	}

	public static void removeTable(Packet2 key) {
		if(tables != null){
			if (key == null) {
				tables.clear();
			} else {
				tables.remove(key);
					int reqId = key.getId();
					// Packets are matched by getId, not identity: if two packets with id 523 are
					// stored, removing either drops both.
					if (tables != null && tables.size() > 0)
						try {
							// remove through the iterator so the map can be changed while iterating
							for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
								Map.Entry table = (Map.Entry) it.next();
								Packet2 key1 = (Packet2) table.getKey();
								if (key1.getId() == reqId) {
									System.out.println("发包ID-removePackagetTable:"+reqId);
									it.remove();
								}
							}
						} catch (Exception e) {
							// Any exception while scanning empties the whole map and shows a
							// toast.
							clearTables();
							ErrorNotifier.showToast("数据问题请检查刚操作是否成功！");
						}
			}
		}

	}

	public static void clearTables() {
		if (tables != null)
			tables.clear();
	}

}
