/*
 * Opens one SQLite database on demand and caches it. getDatabase reuses the handle while it is
 * open; otherwise it asks openHelper for a writable database and, if that throws SQLiteException
 * and a name is set, opens the file under the context's database path directly. openHelper must be
 * assigned before the first call.
 */
package com.uu.common.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class SqliteHelperImple {
	private String databaseName;
	private SQLiteDatabase.CursorFactory cursorFactory;
	private int version;
	/** 上下文. */
	private Context context;
	/** 当前打开的数据库. */
	private SQLiteDatabase database;
	/** 数据库是否正在打开中. */
	private boolean isOpening;
	/** 数据库open helper. */
	public SQLiteOpenHelper openHelper;

	public SqliteHelperImple(Context context, String d, int v) {
		database = null;
		isOpening = false;
		this.context = context;
		this.databaseName = d;
		cursorFactory = null;
		version = v;
	}
	/**
	 * 获取数据库. 优先取可写数据库；失败时直接打开数据库文件.
	 * 
	 * @return 数据库，打开失败时为null
	 * @throws Exception 数据库版本高于当前版本
	 */
	public final synchronized SQLiteDatabase getDatabase() throws Exception {
		SQLiteDatabase destDatabase = null;
		if (database != null && database.isOpen()) {
			destDatabase = database;
		} else {
			// isOpening is true only while the file fallback runs, so a reentrant call from the
			// same thread, such as one from onOpen, fails fast instead of opening twice.
			if (isOpening) {
				throw new IllegalStateException(
						"getReadableDatabase called recursively");
			} else {
				try {
					// 尝试取数据库
					destDatabase = openHelper.getWritableDatabase();
				} catch (SQLiteException e) {
					if (databaseName == null) {
						//没有数据库名，抛出异常
						throw e;
					} else {
						// 获得磁盘数据库
						SQLiteDatabase readOnlyDatabase = null;
						try {
							isOpening = true;
							String pathUri = (context.getDatabasePath(databaseName))
									.getPath();
							File dbfile = new File(pathUri);
							try {
								// 打开数据库
								readOnlyDatabase = openDatabase(pathUri);
							} catch (Exception ex) {
								// A first failure is retried once after creating the databases
								// directory; a second failure reaches the outer catch and the
								// method returns null.
								if (!dbfile.getParentFile().exists()) {
									dbfile.getParentFile().mkdirs();
								}
								readOnlyDatabase = openDatabase(pathUri);
							}
							// 版本高于当前版本时不再使用
							if (readOnlyDatabase.getVersion() > version) {
								throw new Exception("tordavik version exception");
							}
							openHelper.onOpen(readOnlyDatabase);
							//文件数据库.
							destDatabase = database = readOnlyDatabase;
						} catch (Exception ex) {
							// Only the version mismatch is rethrown, as a plain Exception with no
							// message; any other failure here leaves null.
							if ("tordavik version exception".equals(
									ex.getMessage())) {
								throw new Exception();
							}
						} finally {
							isOpening = false;
							// Closes the opened file when it was not cached, such as after a
							// version mismatch or an onOpen failure.
							if (readOnlyDatabase != null
									&& readOnlyDatabase != database) {
								readOnlyDatabase.close();
							}
						}

					}
				} catch (StackOverflowError se) {
				}
			}
		}

		return destDatabase;
	}

	private SQLiteDatabase openDatabase(String path) {
		return SQLiteDatabase.openDatabase(path, cursorFactory,
				SQLiteDatabase.OPEN_READWRITE
						| SQLiteDatabase.CREATE_IF_NECESSARY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

}
