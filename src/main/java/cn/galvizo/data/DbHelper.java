package cn.galvizo.data;

import android.content.Context;

/** Opens the application's record table and hands out its LocalData. */
public final class DbHelper {
	private LocalData localData;

	public DbHelper(Context context, String dbName, String table) {
		localData = LocalData.create(context, dbName, table);
	}

	public LocalData getLocalData() {
		return localData;
	}

	public void close() {
		if (localData != null)
			localData.close();
		localData = null;
	}
}
