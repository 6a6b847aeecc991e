package cn.galvizo.trade.cache;

import java.util.Hashtable;

/**
 * The last trade request sent (its writer or field map) and the last replies read, by function id.
 */
public final class EntrustCache {
	private static final EntrustCache instance = new EntrustCache();
	private static final Hashtable entries = new Hashtable();

	public static EntrustCache getInstance() {
		return instance;
	}

	public static void put(int id, Object value) {
		if (value != null)
			entries.put(Integer.valueOf(id), value);
	}

	public static void clearAll() {
		entries.clear();
	}
}
