/*
 * Opens the file cell_collection.db at schema version 1 through one shared helper. onCreate runs
 * only when the file is first created and builds the eeye and track tables. The count helper runs
 * any single-value SELECT and is shared by the table classes in this package.
 */
package com.uu.engine.data.collection.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 本地收藏库：电子眼（按类型）、标注点（按分组）与轨迹；synced 为 0 的记录还没有同步到云端，
 * viewed 为 0 的轨迹还没有看过
 */
public class CollectionDatabase extends SQLiteOpenHelper {

	static final String NAME = "cell_collection.db";

	private static CollectionDatabase instance;

	private CollectionDatabase(Context context) {
		super(context, NAME, null, 1);
	}

	/**
	 * The instance is created lazily on the first call, from the application context; the lock
	 * ensures only one helper is made even when threads race.
	 */
	public static synchronized CollectionDatabase getInstance() {
		if (instance == null) {
			instance = new CollectionDatabase(GlobalApplication.appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// synced and viewed are NOT NULL with default 0, so any insert that leaves them out comes
		// in unsynced or unviewed.
		db.execSQL("CREATE TABLE eeye (_id INTEGER PRIMARY KEY AUTOINCREMENT, info_id TEXT, user_id TEXT, "
				+ "type INTEGER, sub_type INTEGER, speed INTEGER, direction INTEGER, name TEXT, group_name TEXT, "
				+ "group_flag INTEGER, lat INTEGER, lon INTEGER, time INTEGER, synced INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, start_time INTEGER, "
				+ "end_time INTEGER, viewed INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 一条计数查询的结果 */
	public int count(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			// Reads the first column of the first row; a query that returns no row gives 0. The
			// cursor is closed in finally, even if getInt throws.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
