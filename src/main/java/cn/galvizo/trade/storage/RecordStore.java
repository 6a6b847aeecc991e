/*
 * Keeps byte blobs under string keys in one table, with columns record_name and record_value, of
 * an app-private SQLite database opened through an Android Context. open builds the object, opens
 * or creates the database and creates the table if it is absent. saveRecord inserts or updates by
 * key, loadRecord reads the first matching row, and deleteRecord removes every matching row. After
 * close, the names and the database are cleared, so later calls return null, false or nothing.
 */
package cn.galvizo.trade.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据存储类的实现
 */
public final class RecordStore {
	/**
	 * 最大记录大小
	 */
	protected static int maxSize = 1024 * 128;
	/**
	 * 数据库名称
	 */
	protected String dbName = "emstock.db";
	/**
	 * 数据库表名
	 */
	protected String tableName = null;
	/**
	 * 上下文
	 */
	protected Context context = null;
	/**
	 * 数据库对象
	 */
	protected SQLiteDatabase database = null;
	/**
	 * True only after openOrCreateDatabase has succeeded; close resets it.
	 */
	private boolean opened = false;

	/**
	 * 默认构造函数
	 */
	protected RecordStore() {
		context = null;
		dbName = "emstock.db";
		tableName = null;
		database = null;
	}

	/**
	 * 构造函数
	 */
	private RecordStore(Context context, String dbName) {
		this();
		this.context = context;
		this.dbName = dbName;
		// A null or empty name skips the open, and a failed open is swallowed; both leave database
		// null, which every later method checks.
		if (this.dbName != null && this.dbName.length() != 0 && opened == false) {
			try {
				database = this.context.openOrCreateDatabase(this.dbName, Context.MODE_PRIVATE, null);
				opened = true;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 构造并打开表
	 */
	private RecordStore(Context context, String dbName, String tableName) {
		this(context, dbName);
		this.tableName = null;
		this.tableName = tableName;
		if (database != null) {
			// The if not exists clause lets open be called again for a table that already exists.
			String sql = "create table if not exists " + tableName + " ("
					+ "record_name text not null, "
					+ "record_value blob);";
			database.execSQL(sql);
		}
	}

	/**
	 * 创建指定名称数据库，并在该数据库中创建表
	 */
	public static RecordStore open(Context context, String dbName, String tableName) {
		// Always returns an object, even when the database could not be opened; that shows only
		// through later null or false results.
		return new RecordStore(context, dbName, tableName);
	}

	/**
	 * 判断数据库是否存在
	 */
	public static boolean databaseExists(Context context, String dbName) {
		boolean exist = false;
		// Looks for an exact, case-sensitive match among the names from context.databaseList; a
		// null context or an empty name gives false.
		if (dbName == null || dbName.length() == 0 || context == null) {
			return exist;
		}

		String dbs[] = context.databaseList();
		if (dbs == null || dbs.length == 0 || dbName == null) {
			return exist;
		}

		for (int i = 0; i < dbs.length; i++) {
			if (dbName.equals(dbs[i])) {
				exist = true;
				break;
			}
		}

		return exist;
	}

	/**
	 * 查询一条记录
	 */
	private static byte[] queryRecord(SQLiteDatabase database, String dbName,
			String tableName, String strKey) {
		byte[] record = null;
		if (strKey == null || database == null || dbName == null
				|| tableName == null || strKey.length() == 0
				|| tableName.length() == 0 || dbName.length() == 0) {
			return record;
		}

		// Passing null columns selects every column in table order, so index 1 below is
		// record_value; only the first matching row is read.
		Cursor cursor = database.query(tableName, null, "record_name=?",
				new String[] { strKey }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				record = cursor.getBlob(1);
			}
			cursor.close();
			cursor = null;
		}

		return record;
	}

	/**
	 * 关闭记录
	 */
	public final void close() {
		SQLiteDatabase database = this.database;
		if (dbName != null) {
			dbName = null;
		}
		if (tableName != null) {
			tableName = null;
		}

		// The names and the flag are cleared before closing, and any exception from close is
		// ignored.
		opened = false;
		try {
			if (database != null) {
				if (this.database.equals(database)) {
					this.database.close();
					this.database = null;
				} else {
					database.close();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 执行关键字指定的内容的保存
	 */
	public final boolean saveRecord(String key, byte[] data) {
		boolean succeed = true;
		// Returns false only when the store is closed or has no table name, or when key or data is
		// null; the results of insert and update do not change it.
		if (this.database == null || this.dbName == null || data == null
				|| key == null) {
			succeed = false;
			return succeed;
		}

		SQLiteDatabase database = this.database;
		String dbName = this.dbName;
		String tableName = this.tableName;
		if (key == null || database == null || data == null || dbName == null
				|| tableName == null) {
			succeed = false;
			return succeed;
		}

		ContentValues values = new ContentValues();
		values.put("record_name", key);
		values.put("record_value", data);
		// An existing key is updated in place, so repeated saves through this method keep one row
		// per key.
		if (RecordStore.queryRecord(database, dbName, tableName, key) == null) {
			database.insert(tableName, null, values);
		} else {
			database
					.update(tableName, values, "record_name=?", new String[]{key});
		}

		return succeed;
	}

	/**
	 * 从记录存储中读取指定的记录内容
	 */
	public final byte[] loadRecord(String key) {
		byte[] record = null;
		// A closed store, a null key or an unknown key all give null; an empty key also yields
		// null through queryRecord.
		if (key != null && database != null && tableName != null
				&& dbName != null) {
			record = RecordStore.queryRecord(database, dbName, tableName, key);
		}

		return record;
	}

	/**
	 * 从存储中删除一条记录
	 */
	public final void deleteRecord(String key) {
		if (key == null || key.length() == 0 || database == null) {
			return;
		}

		SQLiteDatabase database = this.database;
		String dbName = this.dbName;
		String tableName = this.tableName;
		if (database == null || tableName == null || dbName == null
				|| key == null || dbName.length() == 0
				|| tableName.length() == 0 || key.length() == 0) {
			return;
		}

		// Every row with this key is deleted; an absent key changes nothing.
		database.delete(tableName, "record_name=?", new String[] { key });
	}
}
