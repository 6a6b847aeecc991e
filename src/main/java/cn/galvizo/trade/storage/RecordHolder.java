/*
 * Holds one RecordStore for a database and table name pair, keeping both names so reloadRecord can
 * reopen the store before reading a key.
 */
package cn.galvizo.trade.storage;

import android.content.Context;

/**
 * 持久化存储数据对象
 */
public final class RecordHolder {
	private RecordStore store = null;
	private Context context = null;
	private String storeName = null;
	private String tableName = null;

	public RecordHolder(Context context, String strStoreName, String strTableName) {
		this.context = context;
		storeName = strStoreName;
		tableName = strTableName;
		store = RecordStore.open(context, strStoreName, strTableName);
	}

	public final void close() {
		// store stays set after close, so a later reloadRecord can still reopen it.
		if (store != null) {
			store.close();
		}
	}

	public final byte[] reloadRecord(String strKey) {
		byte[] recordValue = null;
		// Returns null without reading when store is null; otherwise each call swaps in a newly
		// opened store before loadRecord.
		if (store != null) {
			store.close();
			store = null;
			store = RecordStore.open(context, storeName, tableName);
			recordValue = store.loadRecord(strKey);
		}
		return recordValue;
	}
}
