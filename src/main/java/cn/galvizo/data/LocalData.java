/*
 * Stores named byte blobs in one table of an app-private SQLite database. create opens or makes
 * the database and table, then saveRecord, loadRecord and deleteRecord work on rows keyed by
 * record_name. Each operation first checks that the database, its name and the table name are
 * still set, and otherwise does nothing or returns false or null; close leaves the object in that
 * state. saveRecord looks the key up first, then inserts when nothing is found and updates the
 * matching rows otherwise.
 */
package cn.galvizo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据存储类。
 */

public class LocalData {
	protected LocalData() {
	}

	/**
	 * An open failure is swallowed inside openDatabase, leaving database null.
	 */
	private LocalData(Context context, String filename) {
		this();

		this.context = context;
		dbName = filename;
		openDatabase();
	}

	private LocalData(Context context, String filename, String tablename) {
		this(context, filename);

		this.tableName = null;
		this.tableName = tablename;

		// The table is created only when the open succeeded, and the table name goes into the SQL
		// text through String.format.
		if (database != null) {
			String cmd = "create table if not exists %s (record_name text not null, record_value blob);";

			cmd = String.format(cmd, tableName);
			database.execSQL(cmd);
		}
	}

	/**
	 * 创建一个数据存储。
	 * @param context 上下文
	 * @param filename 数据库名字
	 * @param tablename 表名
	 */
	public static LocalData create(Context context, String filename,
			String tablename) {
		return new LocalData(context, filename, tablename);
	}

	/**
	 * 检测数据库是否存在。
	 * @param context 上下文
	 * @param dbName 数据库名字
	 * @return true，数据库存在。false，数据库不存在。
	 */
	public static boolean databaseExists(Context context,String dbName) { 
		// Compares the name with context.databaseList(), the app's private database files; a null
		// or empty name or a null context gives false.
		boolean result = false;
		if (dbName == null || dbName.length() == 0 || context == null) {
			return result;
		}

		String[] databases = context.databaseList();
		if (databases == null || databases.length == 0 || dbName == null) {
			return result;
		}

		for (int i = 0; i < databases.length; ++i) {
			if (dbName.equals(databases[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	private static byte[] queryBlob(SQLiteDatabase db, String filename,
			String tablename, String recordName) {
		byte[] result = null;
		if (recordName == null || db == null || filename == null
				|| tablename == null || recordName.length() == 0
				|| tablename.length() == 0 || filename.length() == 0) {
			return result;
		}

		// All columns are selected, so index 1 is record_value in the two-column table this class
		// creates; only the first matching row is read.
		Cursor cursor = db.query(tablename, null, "record_name=?",
				new String[] { recordName }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getBlob(1);
			}

			cursor.close();
		}

		return result;
	}

	private synchronized void openDatabase() {
		// The opened flag turns repeated calls into no-ops; an exception while opening leaves
		// opened false and database null.
		if (dbName == null || dbName.length() == 0 || opened) {
			return;
		}

		try {
			database = context.openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null);
			opened = true;
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭数据存储。
	 */
	public final void close() {
		// Names and the opened flag are cleared before closing, so later saves, loads and deletes
		// see null fields and return early; errors from close are ignored.
		SQLiteDatabase db = database;

		if (dbName != null) {
			dbName = null;
		}

		if (tableName != null) {
			tableName = null;
		}

		opened = false;

		try {
			if (db != null) {
				if (database.equals(db)) {
					database.close();
					database = null;
				} else {
					db.close();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 保存记录。
	 * @param key 记录键值
	 * @param data 记录内容
	 * @return true，保存成功。false，保存失败。
	 */
	public final boolean saveRecord(String key, byte[] data) {
		boolean result = true;

		// Only these null checks produce false; the result of insert or update is not checked, so
		// a failed write still returns true. A null table name also gives false below.
		if (database == null || dbName == null || data == null || key == null) {
			result = false;
		} else {
			SQLiteDatabase db = database;
			String filename = dbName;
			String tablename = tableName;

			if (key == null || db == null || data == null || filename == null
					|| tablename == null) {
				result = false;
			} else {
				ContentValues values = new ContentValues();

				values.put("record_name", key);
				values.put("record_value", data);

				byte[] blob = queryBlob(db, filename, tablename, key);
				if (blob == null) {
					db.insert(tablename, null, values);
				} else {
					db.update(tablename, values, "record_name=?",
							new String[] { key });
				}
			}
		}

		return result;
	}

	/**
	 * 获取记录。
	 * @param key 记录键值
	 * @return 记录内容
	 */
	public final byte[] loadRecord(String key) {
		byte[] result = null;

		if (key == null || database == null || tableName == null
				|| dbName == null) {
			return result;
		}

		result = queryBlob(database, dbName, tableName, key);
		return result;
	}

	/**
	 * 删除记录。
	 * @param key 记录键值
	 */
	public final void deleteRecord(String key) {
		// An empty key returns early; the delete removes every row carrying that key.
		if (key == null || key.length() == 0) {
			return;
		}

		if (database == null) {
			return;
		}

		SQLiteDatabase db = database;
		String filename = dbName;
		String tablename = tableName;

		if (db == null || tablename == null || filename == null
				|| key == null || filename.length() == 0
				|| tablename.length() == 0 || key.length() == 0) {
			return;
		}

		db.delete(tablename, "record_name=?", new String[] { key });
	}

	protected static int CHUNK_SIZE = 0x20000;
	/**
	 * This default name matters only for the protected constructor; the other constructors
	 * overwrite it.
	 */
	protected String dbName = "emstock.db";
	protected String tableName = null;
	protected Context context = null;
	protected SQLiteDatabase database = null;

	private boolean opened = false;
}
