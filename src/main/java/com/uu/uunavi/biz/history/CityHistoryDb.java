/*
 * Stores a short per-type history of used cities in an SQLite file named city, kept under the SD
 * card's app directory. open() must run before saveUsedCity or loadUsedCities, and close() after
 * them. The inner DatabaseHolder hands CityOpenHelper, which defines the use_city table, to the
 * shared DatabaseOpener. saveUsedCity keeps each city once per type and refreshes its timestamp,
 * and it overwrites the oldest row when the type already holds three. loadUsedCities rebuilds
 * PoiTreeNode objects newest first, and every method prints exceptions instead of throwing them.
 */
package com.uu.uunavi.biz.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.poi.PoiTreeNode;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CityHistoryDb {
	private static CityHistoryDb instance;
	/**
	 * Null until the first successful open; close() closes it but keeps the reference, which is
	 * why open() checks isOpen before reusing it.
	 */
	private SQLiteDatabase database;
	/**
	 * Set to null by close(), so each open() after a close builds a fresh holder on the same path.
	 */
	private DatabaseHolder helper;

	private CityHistoryDb() {
	}

	public static CityHistoryDb getInstance() {
		if (instance == null) {
			instance = new CityHistoryDb();
		}
		return instance;
	}

	/**
	 * 创建数据库并打开数据库
	 */
	public void open() {
		try {
			String path = SdCardUtils.getSdCardPath();
			AppConfig getInstance = AppConfig.getInstance();
			path = path + File.separator + getInstance.getBaseDirName()
					+ File.separator + getInstance.getSubDirName();
			if (helper == null) {
				helper = new DatabaseHolder(BaseApplication.appContext, path
						+ File.separator + "city", null, 1);
			}

			if (database == null || !database.isOpen()) {
				try {
					database = helper.getDatabase();
				} catch (Exception e) {
					File file = new File(path + File.separator + "city");
					if (file.exists()) {
						file.delete();
					}
					helper = new DatabaseHolder(BaseApplication.appContext,
							path + File.separator + "city", null, 1);
					database = helper.getDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
			helper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断数据库是否可读写
	 */
	public boolean isWritable() {
		return database != null && database.isOpen() && !database.isReadOnly();
	}

	/**
	 * 创建表格
	 */
	private class CityOpenHelper extends SQLiteOpenHelper {

		public CityOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper runs this only when the file is first created; onUpgrade below is
			// empty, and both holders pass version 1.
			String strSql = "create table use_city(id integer primary key autoincrement, iCode integer, strLowestName text, strParentName text, lCreateTime text,type integer,time text)";
			db.execSQL(strSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	private class DatabaseHolder extends DatabaseOpener {

		public DatabaseHolder(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			// Sets the inherited helper field to a CityOpenHelper with the same name, factory and
			// version, which is what supplies the use_city schema.
			this.helper = new CityOpenHelper(context, name, factory, version);
		}
	}

	/**
	 * 按业务保存最常使用的位置
	 */
	public boolean saveUsedCity(int type, PoiTreeNode city) {
		boolean result = false;
		try {
			// Returns false without touching the database unless open() left it open and writable.
			if (isWritable()) {
				switch (type) {
				default:
					// Fixed-width digits mean that sorting the text column orders rows by time;
					// with one-second resolution, two saves in the same second get equal times.
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String time = format.format(new Date());
					int iId = 0;
					// A city matches an existing row by type, position and title; a null title is
					// looked up and stored as empty text.
					Cursor c = database
							.rawQuery(
									"select id from use_city where type = ? and iCode = ? and strLowestName = ?",
									new String[] { String.valueOf(type),
											String.valueOf(city.getPosition()),
											city.getTitle() == null ? "" : city
													.getTitle() });
					if (c != null) {
						if (c.moveToFirst()) {
							iId = c.getInt(0);
						}
						c.close();
					}

					if (iId > 0) {
						// 城市已存在，更新时间
						String strSql = "update use_city set time = ?,strParentName = ? where id = ? ";
						database.execSQL(
								strSql,
								new Object[] {
										time,
										city.getPathTitle() == null ? "" : city
												.getPathTitle(),
										iId });
					} else {
						c = database
								.rawQuery(
										"select count(*) from use_city where type = ?",
										new String[] { String.valueOf(type) });
						int n = 0;
						if (c != null) {
							if (c.moveToFirst()) {
								n = c.getInt(0);
							}
							c.close();
						}
						// Example: for a type with 2 rows, a new city is inserted as the third;
						// the next new city finds n == 3 and overwrites the row with the smallest
						// time. Any other count inserts.
						if (n == 3) {
							// 已有3条记录时覆盖最早的一条
							c = database
									.rawQuery(
											"select id from use_city where type = ? order by time asc limit 0,1 ",
											new String[] { String
													.valueOf(type) });
							if (c != null) {
								if (c.moveToFirst()) {
									iId = c.getInt(0);
								}
								c.close();
							}

							// Keeps the row's id and type, so the oldest slot is reused for the
							// new city.
							String strSql = "update use_city set iCode = ? ,strLowestName = ? ,strParentName = ? ,time = ? where id = ? ";
							database.execSQL(
									strSql,
									new Object[] {
											city.getPosition(),
											city.getTitle() == null ? "" : city
													.getTitle(),
											city.getPathTitle() == null ? ""
													: city.getPathTitle(),
											time, iId });
						} else {
							// 保存新建城市
							String strSql = "insert into use_city(type,iCode,strLowestName,strParentName,time) values(?,?,?,?,?)";
							database.execSQL(
									strSql,
									new Object[] {
											type,
											city.getPosition(),
											city.getTitle() == null ? "" : city
													.getTitle(),
											city.getPathTitle() == null ? ""
													: city.getPathTitle(), time });
						}
					}
					break;
				}
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按业务从数据库读取历史位置信息
	 * 
	 * @param type
	 *            业务类型
	 */
	public ArrayList<PoiTreeNode> loadUsedCities(int type) {
		// Rows come newest first, and position is read from iCode. Each city's parent is a new
		// node that holds only the stored parent title. Any exception, including one from an
		// unopened database, is printed, and the list built so far is returned.
		ArrayList<PoiTreeNode> lstCity = new ArrayList<PoiTreeNode>();
		try {
			switch (type) {
			default:
				Cursor c = database
						.rawQuery(
								"select * from use_city where type = ? order by time desc ",
								new String[] { String.valueOf(type) });
				if (c != null) {
					while (c.moveToNext()) {
						PoiTreeNode city = new PoiTreeNode();
						int pos = c.getColumnIndexOrThrow("iCode");
						city.setPosition(c.getInt(pos));

						pos = c.getColumnIndexOrThrow("strLowestName");
						city.setTitle(c.getString(pos));

						pos = c.getColumnIndexOrThrow("strParentName");
						PoiTreeNode parent = new PoiTreeNode();
						parent.setTitle(c.getString(pos));
						city.setParent(parent);

						lstCity.add(city);
					}
					c.close();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstCity;
	}
}
