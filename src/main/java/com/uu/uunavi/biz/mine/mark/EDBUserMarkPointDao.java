/*
 * Stores a user's map mark points, their groups and one sync timestamp in a SQLite file whose
 * directory depends on the current user. A single shared instance holds one connection, and a
 * ReentrantLock guards the connection and most reads and writes. open and close count callers so
 * that only the last close really closes the file. The file path comes from the static userPath,
 * which switchUser changes; open compares it with lastUserPath to decide whether to build a new
 * helper and reopen. mergeUserMarks copies the marks and groups kept without a user into a user's
 * own file, clears the copied marks and then switches to that user. The nested helpers create the
 * three tables and, on a version change, rebuild them by reading every row into memory and
 * inserting it again.
 */
package com.uu.uunavi.biz.mine.mark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.UserMarkPointGroupInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointGroupResultBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointResultBo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class EDBUserMarkPointDao {
	/**
	 * Created lazily by getInstance on its first call and then returned by every later call.
	 */
	private static EDBUserMarkPointDao instance = null;
	/**
	 * Held by open, close and most queries and writes, so they never use the shared connection at
	 * the same time.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Number of open calls not yet matched by close; the connection is really closed only when
	 * close runs while this is 1.
	 */
	private int openCount = 0;
	/**
	 * Shared connection to the current user's file. switchUser sets it to null, and the next open
	 * fills it again.
	 */
	private SQLiteDatabase database;
	/**
	 * Builds the connection for the path that was current when it was made; open rebuilds it when
	 * userPath has changed.
	 */
	private MySqliteHelper helper = null;
	private Context context;
	/**
	 * Empty when there is no user, otherwise a slash followed by the user id. It is appended to
	 * the edbf directory to form the folder of the mark_point file.
	 */
	public static String userPath = "";
	/**
	 * The userPath that the current helper and connection were opened for. open compares it with
	 * userPath to detect a user switch.
	 */
	public static String lastUserPath = "";

	private EDBUserMarkPointDao() {
	}

	/**
	 * Lazy singleton: the first caller creates the instance, and every later call returns that
	 * same object.
	 */
	public static EDBUserMarkPointDao getInstance() {
		if (instance == null) {
			instance = new EDBUserMarkPointDao();
		}

		return instance;

	}

	/**
	 * Counts the caller and makes sure the shared connection points at the current user's file.
	 * Any failure is only printed, and the count is still raised.
	 */
	public final void open(Context v) {
		lock.lock();
		try {
			openCount++;
			context = v;
			// getOrCreateDir makes sure the user's folder exists before SQLite tries to create the
			// file in it.
			if (helper == null || !lastUserPath.equals(userPath)) {
				helper = new MySqliteHelper(
						context,
						ExStorageFileConfig.getOrCreateDir(
								ExStorageFileConfig.getEdbfDir().getPath() + userPath)
								.getPath()
								+ DenotationUtil.slash
								+ "mark_point");
			}

			// Reopens when there is no connection, when it was closed, or when the user changed
			// since the last open, so writes never reach the previous user's file.
			if (database == null || !database.isOpen()
					|| !lastUserPath.equals(userPath)) {
				// If the file can't be opened, it is deleted and created again, which loses its
				// rows. If the second attempt also fails, the error reaches the outer catch and is
				// only printed.
				try {
					database = helper.getDatabase();
				} catch (Exception e) {
					// 数据库无法打开时删除文件后重建
					File file = new File(ExStorageFileConfig.getEdbfDir()
							.getPath()
							+ userPath
							+ DenotationUtil.slash
							+ "mark_point");
					if (file.exists()) {
						file.delete();
					}
					// The retry builds the path straight from the edbf directory and does not call
					// getOrCreateDir, because the folder was already created above.
					helper = new MySqliteHelper(context,
							ExStorageFileConfig.getEdbfDir().getPath()
									+ userPath + DenotationUtil.slash
									+ "mark_point");
					database = helper.getDatabase();
				}

				// Records the user only after a successful open, so a failed open is attempted
				// again on the next call.
				lastUserPath = userPath;
			}
			lastUserPath = userPath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Lowers the caller count and really closes the connection only for the last caller. Extra
	 * close calls push the count below zero and close nothing.
	 */
	public final void close() {
		lock.lock();
		try {
			if (openCount == 1) {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
			openCount--;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Precondition used by the write methods: no connection, a closed one or a read-only one makes
	 * them return false without touching the file.
	 */
	private boolean isDatabaseWritable() {
		return null != database && database.isOpen() && !database.isReadOnly();
	}

	/**
	 * 保存mark，相同位置和名称的mark已存在时更新并将状态改为 4
	 */
	public final boolean saveMark(UserMarkPointInfoBo mark) {
		lock.lock();
		try {
			int count = 0;
			// A missing or read-only connection reports failure. A null mark is treated as nothing
			// to save and reports success.
			if (!this.isDatabaseWritable()) {
				return false;
			}

			if (null == mark) {
				return true;
			}
			// A mark is identified here by its exact position plus its remark, which is stored in
			// the name column. Type and status are not part of the match.
			Cursor cursor = database
					.rawQuery(
							"select count(*) from mark_point where lon = ? and lat = ? and name = ?",
							new String[] {
									String.valueOf(mark.location.longitude),
									String.valueOf(mark.location.latitude),
									String.valueOf(mark.getRemark()) });
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}

			// New position: the size cap has to be checked before the insert.
			if (count == 0) {
				Cursor c = database
						.rawQuery(
								"select count(*) from mark_point where (status&? != 0)",
								new String[] { "55" });
				if (c != null) {
					if (c.moveToFirst()) {
						count = c.getInt(0);
					}
					c.close();
				}

				// Caps the table at 1000 rows whose status shares a bit with 55. At the cap, a new
				// position frees the counted row with the smallest time. For a signed-in user that row is
				// set to status 8 instead of being deleted, which removes it from the count
				// because 8 & 55 is 0. Without a user the row is deleted outright.
				if (count >= 1000) {
					if (!("").equals(userPath)) {
						database.execSQL(
								"update mark_point set status = ? where (status&? != 0) and time = (select min(time) from mark_point where (status&? != 0))",
								new Object[] {
										Integer.valueOf(8), Integer.valueOf(55), Integer.valueOf(55) });
					} else {
						database.execSQL("delete from mark_point where time = (select min(time) from mark_point)");
					}
				}

				// Column mapping used by every insert in this class: remark goes to name, markName
				// to address, markAddress to post_code, markCategory to tele, markNote to
				// appraise, the title to info_id and subtitle to user_id.
				database.execSQL(
						"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { Integer.valueOf(mark.getStatus()),
								Integer.valueOf(mark.markType),
								Integer.valueOf(mark.location.longitude),
								Integer.valueOf(mark.location.latitude),
								mark.getRemark(), mark.markName,
								mark.markAddress, mark.markCategory,
								mark.markNote, mark.timestamp, mark.getTitle(),
								mark.subtitle });
			} else {
				// Existing position and name: the row's details are overwritten and its status is
				// forced to 4. The update also matches on type, so a row found by the count with a
				// different type is left unchanged while the call still returns true.
				database.execSQL(
						"update mark_point set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?,info_id = ?, user_id = ? where type = ? and lon = ? and lat = ? and name = ?",
						new Object[] { Integer.valueOf(4), mark.markName,
								mark.markAddress, mark.markCategory,
								mark.markNote, mark.timestamp, mark.getTitle(),
								mark.subtitle, Integer.valueOf(mark.markType),
								Integer.valueOf(mark.location.longitude),
								Integer.valueOf(mark.location.latitude),
								mark.getRemark() });
			}

		} catch (Exception e) {
			// Any SQL error or missing field reports false. The lock is still released in finally.
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}
	
	/**
	 * 按info_id删除mark
	 */
	public final boolean deleteMark(UserMarkPointInfoBo mark) {
		// Removes every row that has the mark's info_id, whatever its status or user. A null mark
		// throws inside the try, and the call returns false.
		lock.lock();
		try {
			if (!this.isDatabaseWritable()) {
				return false;
			}
			
			database.execSQL(
					"delete from mark_point where info_id = ?",
					new Object[] { mark.getTitle() });

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}

	/**
	 * 按info_id删除mark，不加锁
	 */
	public final void removeMark(UserMarkPointInfoBo mark) throws Exception {

		// Same delete as deleteMark, but without the lock or the writable check. Any exception,
		// including one caused by a null connection, goes back to the caller.
		database.execSQL("delete from mark_point where info_id = ?",
				new Object[] { mark.getTitle() });
	}

	/**
	 * Checks by remark and exact position only, ignoring type, status and user. A failed query
	 * counts as not existing.
	 */
	public final boolean existsMark(UserMarkPointInfoBo mark) {
		lock.lock();
		int count = 0;
		try {
			Cursor c = database
					.rawQuery(
							"select count(*) from mark_point where  name = ? and lon = ? and lat = ? ",
							new String[] { String.valueOf(mark.getRemark()),
									String.valueOf(mark.location.longitude),
									String.valueOf(mark.location.latitude) });
			if (c != null) {
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
				c.close();
			}

			if (count == 0) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}

	/**
	 * Same check, but rows that share this mark's info_id are left out. The result therefore tells
	 * whether a different mark already occupies this name and position.
	 */
	public final boolean existsOtherMark(UserMarkPointInfoBo mark) {
		lock.lock();
		int count = 0;
		try {
			Cursor c = database
					.rawQuery(
							"select count(*) from mark_point where  name = ? and lon = ? and lat = ? and info_id != ?",
							new String[] { String.valueOf(mark.getRemark()),
									String.valueOf(mark.location.longitude),
									String.valueOf(mark.location.latitude),
									String.valueOf(mark.getTitle()) });
			if (c != null) {
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
				c.close();
			}

			if (count == 0) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}

	/**
	 * 更新状态
	 */
	public final boolean updateMarkStatus(UserMarkPointInfoBo mark) {
		// Copies the mark's status onto every row with its info_id. No rows match when the info_id
		// is unknown, and the call still returns true.
		lock.lock();
		try {
			if (!this.isDatabaseWritable()) {
				return false;
			}

			database.execSQL(
					"update mark_point set status = ? where info_id = ?",
					new Object[] { mark.getStatus(), mark.getTitle() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}

	/**
	 * Matches on both info_id and user_id, so a row stored under another user id is not changed.
	 * Position is not rewritten, and status is always set to 4.
	 */
	public final boolean updateMark(UserMarkPointInfoBo mark) {
		lock.lock();
		try {
			if (!this.isDatabaseWritable()) {
				return false;
			}

			database.execSQL(
					"update mark_point set type = ?,status = ?, name = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ? where info_id = ? and user_id = ?",
					new Object[] { mark.markType, 4, mark.getRemark(),
							mark.markName, mark.markAddress, mark.markCategory,
							mark.markNote, mark.timestamp, mark.getTitle(),
							mark.subtitle });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}

	/**
	 * Selects rows whose status shares at least one bit with the status argument; sort true lists
	 * the newest time first. Returns null only when no cursor comes back. An exception after the
	 * result object exists returns it without points or code.
	 */
	public final UserMarkPointResultBo queryMarksByStatus(int status, boolean sort) {
		Cursor cursor = null;
		UserMarkPointResultBo resultBo = null;

		try {
			if (sort) {
				cursor = database
						.rawQuery(
								"select * from mark_point where (status&? != 0) order by time desc",
								new String[] { Integer.toString(status) });
			} else {
				cursor = database
						.rawQuery(
								"select * from mark_point where (status&? != 0) order by time",
								new String[] { Integer.toString(status) });
			}

			if (cursor != null) {
				resultBo = new UserMarkPointResultBo();
				ArrayList<UserMarkPointInfoBo> contacts = new ArrayList<UserMarkPointInfoBo>();
				int contactSize = 0;
				while (cursor.moveToNext()) {
					UserMarkPointInfoBo info = new UserMarkPointInfoBo();
					info.markName = cursor.getString(cursor
							.getColumnIndexOrThrow("address"));
					info.setStatus(cursor.getInt(cursor
							.getColumnIndexOrThrow("status")));
					info.setRemark(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					info.markCategory = cursor.getString(cursor
							.getColumnIndexOrThrow("tele"));
					// The time column is TEXT. A null or non-numeric value throws here, which ends
					// the whole read and drops the rows read so far.
					info.timestamp = Long.parseLong(cursor.getString(cursor
							.getColumnIndexOrThrow("time")));
					info.markAddress = cursor.getString(cursor
							.getColumnIndexOrThrow("post_code"));
					info.markNote = cursor.getString(cursor
							.getColumnIndexOrThrow("appraise"));
					info.markType = cursor.getInt(cursor
							.getColumnIndexOrThrow("type"));
					info.setTitle(cursor.getString(cursor
							.getColumnIndexOrThrow("info_id")));
					info.subtitle = cursor.getString(cursor
							.getColumnIndexOrThrow("user_id"));
					// GeoPoint is built with latitude first, while the writes bind longitude
					// before latitude into the lon and lat columns.
					GeoPoint location = new GeoPoint(
							cursor.getInt(cursor.getColumnIndexOrThrow("lat")),
							cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
					info.location = location;
					contacts.add(info);
					contactSize++;
				}
				cursor.close();
				// The code field carries the number of rows returned, which is 0 when nothing
				// matched.
				resultBo.setCode(contactSize);
				resultBo.setPoints(contacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBo;
	}

	/**
	 * Counts every mark regardless of status. Returns 0 on any error, including when there is no
	 * connection.
	 */
	public final int countMarks() {
		Cursor cursor = null;
		int result = 0;

		try {
			cursor = database.rawQuery("select count(*) from mark_point ",
					new String[] {});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the same bit test as queryMarksByStatus. For example, with status 6, rows with status 2
	 * (2&6=2) and 4 (4&6=4) are counted, but a row with status 1 is not (1&6=0).
	 */
	public final int countMarksByStatus(int status) {
		Cursor cursor = null;
		int result = 0;

		try {
			cursor = database
					.rawQuery(
							"select count(*) from mark_point where (status&? != 0) ",
							new String[] { Integer.toString(status) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Group names act as unique keys: if a group with the same name exists, nothing is written and
	 * the call reports success. The type key is left to SQLite's autoincrement.
	 */
	public final boolean saveGroup(UserMarkPointGroupInfoBo contactGroup) {
		lock.lock();
		try {
			if (!this.isDatabaseWritable()) {
				return false;
			}

			if (null == contactGroup) {
				return true;
			}
			Cursor cursor = database
					.rawQuery("select count(*) from poigroup where name = ?",
							new String[] { contactGroup.getGroupName() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					if (cursor.getInt(0) > 0) {
						cursor.close();
						return true;
					}
				}
				cursor.close();
			}

			ContentValues cv = new ContentValues();
			cv.put("def", contactGroup.getCount());
			cv.put("name", contactGroup.getGroupName());
			database.insert("poigroup", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

		return true;
	}

	/**
	 * Returns the first group with the given name. When there is none, or the query fails, the
	 * result is a new object with default fields, never null.
	 */
	public final UserMarkPointGroupInfoBo queryGroupByName(String name) {
		lock.lock();
		UserMarkPointGroupInfoBo info = new UserMarkPointGroupInfoBo();

		try {
			Cursor cursor = database.rawQuery(
					"select * from poigroup where name = ?",
					new String[] { name });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					info.setGroupType(cursor.getInt(cursor
							.getColumnIndexOrThrow("type")));
					info.setCount(cursor.getInt(cursor
							.getColumnIndexOrThrow("def")));
					info.setGroupName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					break;
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return info;
	}

	/**
	 * Groups are ordered by their autoincrement type, so the two default groups from onCreate,
	 * with types 1 and 2, come first. Returns null only if no cursor comes back.
	 */
	public final UserMarkPointGroupResultBo queryAllGroups() {
		lock.lock();
		Cursor cursor = null;
		UserMarkPointGroupResultBo resultBo = null;

		try {
			cursor = database.rawQuery(
					"select * from poigroup order by type asc", new String[] {});

			if (cursor != null) {
				resultBo = new UserMarkPointGroupResultBo();
				ArrayList<UserMarkPointGroupInfoBo> groups = new ArrayList<UserMarkPointGroupInfoBo>();
				int contactSize = 0;
				while (cursor.moveToNext()) {
					UserMarkPointGroupInfoBo info = new UserMarkPointGroupInfoBo();
					info.setGroupType(cursor.getInt(cursor
							.getColumnIndexOrThrow("type")));
					info.setCount(cursor.getInt(cursor
							.getColumnIndexOrThrow("def")));
					info.setGroupName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					groups.add(info);
					contactSize++;
				}
				// The code field carries the number of groups read.
				resultBo.setCode(contactSize);
				resultBo.setGroups(groups);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return resultBo;
	}

	/**
	 * Reconciles one stored mark with the status given in the argument. The stored status of the
	 * first row with that info_id decides what happens: 2 deletes the row, 4 or 1 overwrites the
	 * status, and any other value leaves it alone.
	 */
	public final boolean syncMarkStatus(UserMarkPointInfoBo mark) {
		lock.lock();
		try {
			if (!this.isDatabaseWritable()) {
				return false;
			}

			// Stays 0 when no row has this info_id, so an unknown mark falls through every branch
			// and the call still returns true.
			int result = 0;
			Cursor cursor = database.rawQuery(
					"select status from mark_point where info_id = ?",
					new String[] { mark.getTitle() });
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}

			if (result == 2) {
				database.execSQL("delete from mark_point where info_id = ?",
						new Object[] { mark.getTitle() });
			} else if (result == 4
					|| result == 1) {
				database.execSQL(
						"update mark_point set status = ? where info_id = ?",
						new Object[] { mark.getStatus(), mark.getTitle() });
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * Keeps one timestamp row, with type 1, that can only move forward: a missing or zero value is
	 * inserted, and otherwise the row is updated only when the new time is larger.
	 */
	public final void saveUpdateTime(double time) {
		lock.lock();
		try {
			if (!this.isDatabaseWritable()) {
				return;
			}

			double result = 0;
			Cursor cursor = database.rawQuery(
					"select time from update_time where type = ?",
					new String[] { "1" });
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					result = cursor.getDouble(0);
				}
				cursor.close();
			}

			if (result == 0) {
				// The double is stored in the TEXT column as its Java string form and read back
				// with getDouble.
				database.execSQL(
						"insert into update_time(time,type) values(?,?)",
						new String[] { time + "", "1" });
			} else if (time > result) {
				database.execSQL(
						"update update_time set time = ? where type = ?",
						new String[] { time + "", "1" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns 0 when there is no row of type 1, when there is no connection, or when the query
	 * fails.
	 */
	public final double getUpdateTime() {
		lock.lock();
		double result = 0;
		try {
			Cursor cursor = database.rawQuery(
					"select time from update_time where type = ?",
					new String[] { "1" });
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					result = cursor.getDouble(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * Wraps SqliteHelperImple at version 1 and assigns the inherited openHelper field the nested
	 * SqliteHelper below, so the file gets this class's schema.
	 */
	private class MySqliteHelper extends SqliteHelperImple {
		public MySqliteHelper(Context context, String name) {
			super(context, name, 1);
			openHelper = new SqliteHelper(context, name);
		}
	}

	/**
	 * The name is a full file path built by the callers, so each user has their own database file.
	 */
	private class SqliteHelper extends SQLiteOpenHelper {
		public SqliteHelper(Context context, String name) {
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// type is the group key, and the two default groups receive keys 1 and 2 in insert
			// order.
			db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");
			db.execSQL("insert into poigroup(def,name) values(1,'家')");
			db.execSQL("insert into poigroup(def,name) values(0,'公司')");
			// mark_point has no key. Rows are told apart by info_id, or by name and position, in
			// the queries above.
			db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
			db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion > newVersion) {
				db.execSQL("drop table poigroup");
				db.execSQL("drop table mark_point");
				db.execSQL("drop table update_time");
				db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");
				db.execSQL("insert into poigroup(def,name) values(1,'家')");
				db.execSQL("insert into poigroup(def,name) values(0,'公司')");
				db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
				db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
			} else {
				try {
					Cursor mCursor = null;
					try {
						// All group rows are loaded before the drop. A column that can't be read
						// is printed and leaves its default in the copy.
						mCursor = db.rawQuery("select * from poigroup", null);

						List<UserMarkPointGroupInfoBo> contacts = new ArrayList<UserMarkPointGroupInfoBo>();
						if (null != mCursor) {
							while (mCursor.moveToNext()) {
								UserMarkPointGroupInfoBo poi = new UserMarkPointGroupInfoBo();
								try {
									poi.setGroupType(mCursor.getInt(mCursor
											.getColumnIndexOrThrow("type")));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									poi.setCount(mCursor.getInt(mCursor
											.getColumnIndexOrThrow("def")));
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									poi.setGroupName(mCursor.getString(mCursor
											.getColumnIndexOrThrow("name")));
								} catch (Exception e) {
									e.printStackTrace();
								}
								contacts.add(poi);
							}
						}
						db.execSQL("drop table poigroup");
						db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");

						db.beginTransaction();
						// Groups are inserted again with their old type values, so marks that
						// refer to them by type still match. A row that fails to insert is printed
						// and skipped.
						for (int i = 0; i < contacts.size(); i++) {
							try {
								UserMarkPointGroupInfoBo poi = contacts.get(i);
								db.execSQL(
										"insert into poigroup(type,def,name) values(?,?,?)",
										new Object[] {
												Integer.valueOf(poi
														.getGroupType()),
												Integer.valueOf(poi.getCount()),
												poi.getGroupName() });
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						db.setTransactionSuccessful();
						db.endTransaction();
					} finally {
						mCursor.close();
					}

					try {
						mCursor = null;
						mCursor = db.rawQuery("select * from mark_point", null);

						List<UserMarkPointInfoBo> contacts = new ArrayList<UserMarkPointInfoBo>();
						if (null != mCursor) {
							while (mCursor.moveToNext()) {
								UserMarkPointInfoBo mark = new UserMarkPointInfoBo();
								try {
									mark.markName = mCursor.getString(mCursor
											.getColumnIndexOrThrow("address"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									mark.setStatus(mCursor.getInt(mCursor
											.getColumnIndexOrThrow("status")));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									mark.setRemark(mCursor.getString(mCursor
											.getColumnIndexOrThrow("name")));
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									mark.markCategory = mCursor
											.getString(mCursor
													.getColumnIndexOrThrow("tele"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									// A time that can't be parsed leaves the timestamp at its
									// default, which is then written back.
									mark.timestamp = Long.parseLong(mCursor
											.getString(mCursor
													.getColumnIndexOrThrow("time")));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									mark.markAddress = mCursor
											.getString(mCursor
													.getColumnIndexOrThrow("post_code"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									mark.markNote = mCursor
											.getString(mCursor
													.getColumnIndexOrThrow("appraise"));
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									mark.markType = mCursor
											.getInt(mCursor
													.getColumnIndexOrThrow("type"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									mark.setTitle(mCursor
											.getString(mCursor
													.getColumnIndexOrThrow("info_id")));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									mark.subtitle = mCursor
											.getString(mCursor
													.getColumnIndexOrThrow("user_id"));
								} catch (Exception e) {
									e.printStackTrace();
								}

								// A failed location leaves mark.location unset. Its insert below
								// then throws, which reaches the outer catch and resets all three
								// tables.
								try {
									GeoPoint location = new GeoPoint(
											mCursor.getInt(mCursor
													.getColumnIndexOrThrow("lat")),
											mCursor.getInt(mCursor
													.getColumnIndexOrThrow("lon")));
									mark.location = location;
								} catch (Exception e) {
									e.printStackTrace();
								}
								contacts.add(mark);
							}
						}

						db.execSQL("drop table mark_point");
						db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
						db.beginTransaction();
						// Mark inserts are not caught one by one, so any failure here abandons the
						// copy and reaches the outer handler.
						for (int i = 0; i < contacts.size(); i++) {
							UserMarkPointInfoBo mark = contacts.get(i);
							db.execSQL(
									"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] { Integer.valueOf(mark
											.getStatus()),
											Integer.valueOf(mark.markType),
											Integer.valueOf(mark.location.longitude),
											Integer.valueOf(mark.location.latitude),
											mark.getRemark(), mark.markName,
											mark.markAddress,
											mark.markCategory, mark.markNote,
											mark.timestamp, mark.getTitle(),
											mark.subtitle });
						}
						db.setTransactionSuccessful();
						db.endTransaction();
					} finally {
						mCursor.close();
					}

					try {
						// The timestamp table is copied the same way. Errors here are only printed
						// and do not reset the other tables.
						mCursor = db.rawQuery("select * from update_time ", null);

						List<UpdateTimeInfo> infos = new ArrayList<UpdateTimeInfo>();
						if (null != mCursor) {
							while (mCursor.moveToNext()) {
								UpdateTimeInfo info = new UpdateTimeInfo();
								try {
									info.time = mCursor.getString(mCursor
											.getColumnIndexOrThrow("time"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									info.type = mCursor.getInt(mCursor
											.getColumnIndexOrThrow("type"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								infos.add(info);
							}
							mCursor.close();
						}
						db.execSQL("drop table update_time");
						db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
						db.beginTransaction();
						for (int i = 0; i < infos.size(); i++) {
							UpdateTimeInfo info = infos.get(i);
							db.execSQL("insert into update_time(time,type) values(?,?)",
									new Object[] { info.time, info.type });
						}
						db.setTransactionSuccessful();
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					db.execSQL("drop table poigroup");
					db.execSQL("drop table mark_point");
					db.execSQL("drop table update_time");
					db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");
					db.execSQL("insert into poigroup(def,name) values(1,'家')");
					db.execSQL("insert into poigroup(def,name) values(0,'公司')");
					db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
					db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
				}
			}
		}
	}

	/**
	 * Points the class at another user's folder; an empty id selects the folder used without a
	 * user. The connection and helper are dropped, so writes return false until open is called
	 * again, and open then sees the changed path.
	 */
	public final void switchUser(String userId) {
		userPath = "".equals(userId) ? userId : (DenotationUtil.slash + userId);
		if (helper != null && database != null && database.isOpen()) {
			try {
				database.close();
			} catch (Exception e) {
			}
		}
		database = null;
		helper = null;
	}

	/**
	 * 按info_id插入或更新mark，time为0时使用当前时间
	 */
	public final void upsertMarkWithTime(UserMarkPointInfoBo mark) throws Exception {
		// Does nothing without a connection. It takes no lock and runs no writable check, and any
		// SQL error goes back to the caller.
		if (null != database) {
			int count = 0;
			Cursor cursor = database.rawQuery(
					"select count(*) from mark_point where info_id = ?",
					new String[] { mark.getTitle() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			
			// A timestamp of 0 means none was given, so the current time in milliseconds is used
			// for both the insert and the update.
			long timestamp = 0;
			if(mark.timestamp == 0){
				timestamp = System.currentTimeMillis();
			}else{
				timestamp = mark.timestamp;
			}

			// Unlike saveMark, the key here is info_id. An existing row has every field rewritten,
			// including position, name, type and status, which comes from the mark.
			if (count == 0) {
				database.execSQL(
						"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { Integer.valueOf(mark.getStatus()),
								Integer.valueOf(mark.markType),
								Integer.valueOf(mark.location.longitude),
								Integer.valueOf(mark.location.latitude),
								mark.getRemark(), mark.markName,
								mark.markAddress, mark.markCategory,
								mark.markNote, timestamp, mark.getTitle(),
								mark.subtitle });
			} else {
				database.execSQL(
						"update mark_point set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ?, type = ?, lon = ?, lat = ?, name = ? where info_id = ?",
						new Object[] { Integer.valueOf(mark.getStatus()),
								mark.markName, mark.markAddress,
								mark.markCategory, mark.markNote,
								timestamp, mark.subtitle,
								Integer.valueOf(mark.markType),
								Integer.valueOf(mark.location.longitude),
								Integer.valueOf(mark.location.latitude),
								mark.getRemark(), mark.getTitle() });
			}
		}
	}
	
	/**
	 * Holds one update_time row in memory while onUpgrade rebuilds that table.
	 */
	private class UpdateTimeInfo {
		String time;
		int type;
	}

	/**
	 * Moves the marks kept without a user into the given user's file and then switches to that
	 * user. With an empty id, nothing happens except releasing the lock.
	 */
	public final void mergeUserMarks(String appid, Context context) {
		lock.lock();
		try {
			if (!("").equals(appid)) {
				// This local variable hides the field. The shared connection stays open here until
				// switchUser closes it in finally.
				SQLiteDatabase database = null;
				SQLiteDatabase fromDb = null;
				try {
					// Opens the file in the edbf directory itself, which is where marks are kept
					// when userPath is empty.
					SqliteHelperImple temp = new MySqliteHelper(
							context,
							ExStorageFileConfig.getEdbfDir().getPath()
									+ DenotationUtil.slash + "mark_point");
					database = temp.getDatabase();
					Cursor cursor = database.rawQuery(
							"select * from mark_point ", new String[] {});

					List<UserMarkPointInfoBo> poiMarkInfos = new ArrayList<UserMarkPointInfoBo>();

					if (null != cursor) {
						while (cursor.moveToNext()) {
							UserMarkPointInfoBo info = new UserMarkPointInfoBo();
							info.markName = cursor.getString(cursor
									.getColumnIndexOrThrow("address"));
							// Every copied mark gets status 2 and the new user's id, whatever it
							// had before.
							info.setStatus(2);
							info.setRemark(cursor.getString(cursor
									.getColumnIndexOrThrow("name")));
							info.markCategory = cursor.getString(cursor
									.getColumnIndexOrThrow("tele"));
							info.timestamp = Long.parseLong(cursor
									.getString(cursor
											.getColumnIndexOrThrow("time")));
							info.markAddress = cursor.getString(cursor
									.getColumnIndexOrThrow("post_code"));
							info.markNote = cursor.getString(cursor
									.getColumnIndexOrThrow("appraise"));
							info.markType = cursor.getInt(cursor
									.getColumnIndexOrThrow("type"));
							info.setTitle(cursor.getString(cursor
									.getColumnIndexOrThrow("info_id")));
							info.subtitle = appid;
							GeoPoint location = new GeoPoint(
									cursor.getInt(cursor
											.getColumnIndexOrThrow("lat")),
									cursor.getInt(cursor
											.getColumnIndexOrThrow("lon")));
							info.location = location;

							poiMarkInfos.add(info);
						}
						cursor.close();
					}

					cursor = database.rawQuery("select * from poigroup ",
							new String[] {});

					List<UserMarkPointGroupInfoBo> poiGroups = new ArrayList<UserMarkPointGroupInfoBo>();

					if (null != cursor) {
						while (cursor.moveToNext()) {
							UserMarkPointGroupInfoBo info = new UserMarkPointGroupInfoBo();

							info.setGroupType(cursor.getInt(cursor
									.getColumnIndexOrThrow("type")));
							info.setCount(cursor.getInt(cursor
									.getColumnIndexOrThrow("def")));
							info.setGroupName(cursor.getString(cursor
									.getColumnIndexOrThrow("name")));

							poiGroups.add(info);
						}
						cursor.close();
					}

					// Used as a set of group types referred to by the copied marks; the only value
					// ever stored is "ok".
					SparseArray<String> keys = new SparseArray<String>();

					if (poiMarkInfos.size() > 0 || poiGroups.size() > 0) {
						fromDb = new MySqliteHelper(
								context,
								ExStorageFileConfig.getEdbfDir().getPath()
										+ DenotationUtil.slash + appid
										+ DenotationUtil.slash
										+ "mark_point").getDatabase();
						// All writes to the user's file go into one transaction, which is marked
						// successful only if every step below succeeds.
						fromDb.beginTransaction();
						// 更新mark数据
						for (UserMarkPointInfoBo info : poiMarkInfos) {
							keys.put(info.markType, "ok");

							int count = 0;
							// A mark is skipped when the user's file already has one with the same
							// type, name and position under a different info_id. A row with the
							// same info_id does not count as a clash, so it is inserted again.
							cursor = fromDb
									.rawQuery(
											"select count(*) from mark_point where type = ? and name = ? and lon = ? and lat = ? and info_id != ?",
											new String[] {
													String.valueOf(info.markType),
													String.valueOf(info.getRemark()),
													String.valueOf(info.location.longitude),
													String.valueOf(info.location.latitude),
													String.valueOf(info
															.getTitle()) });
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									count = cursor.getInt(0);
								}
								cursor.close();
							}

							if (count == 0) {
								fromDb.execSQL(
										"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
										new Object[] {
												Integer.valueOf(info
														.getStatus()),
												Integer.valueOf(info.markType),
												Integer.valueOf(info.location.longitude),
												Integer.valueOf(info.location.latitude),
												info.getRemark(),
												info.markName,
												info.markAddress,
												info.markCategory,
												info.markNote,
												info.timestamp,
												info.getTitle(), appid });
							}
						}

						// 只合并被迁移的mark用到的分组
						if (keys.size() > 0) {
							// 更新group数据
							for (UserMarkPointGroupInfoBo group : poiGroups) {
								if (keys.get(group.getGroupType()) != null
										&& "ok".equals(keys.get(group
												.getGroupType()))) {

									int count = 0;
									cursor = fromDb
											.rawQuery(
													"select count(*) from poigroup where name = ?",
													new String[] { String.valueOf(group
															.getGroupName()) });
									if (cursor != null) {
										if (cursor.moveToFirst()) {
											count = cursor.getInt(0);
										}
										cursor.close();
									}

									// Only groups whose name is missing from the user's file are
									// added.
									if (count == 0) {

										// Type 2 is the second default group created by onCreate,
										// so the user's file keeps a single type-2 row, which
										// takes the copied name.
										if (group.getGroupType() == 2) {
											// 分组2只改名，不新增
											fromDb.execSQL(
													"update poigroup set name = ? where type = 2",
													new Object[] { group
															.getGroupName() });
										} else {
											int used = 0;
											cursor = fromDb
													.rawQuery(
															"select count(*) from poigroup where type = ?",
															new String[] { String.valueOf(group
																	.getGroupType()) });
											if (cursor != null) {
												if (cursor.moveToFirst()) {
													used = cursor.getInt(0);
												}
												cursor.close();
											}
											// When the type is free in the user's file, the group
											// keeps it, so the copied marks already point to it.
											if (used == 0) {
												fromDb.execSQL(
														"insert into poigroup(type,def,name) values(?,?,?)",
														new Object[] {
																group.getGroupType(),
																group.getCount(),
																group.getGroupName() });
											} else {
												// When the type is taken by a group with another
												// name, the group gets a new autoincrement type, and
												// the copied marks of the old type are moved to it.
												// For example, old type 3 and a new key of 5 turn
												// those marks from type 3 into type 5. insertOrThrow
												// throws on failure, and then the commit and the
												// delete below do not run.
												ContentValues cv = new ContentValues();
												cv.put("def", group.getCount());
												cv.put("name", group.getGroupName());
												long newType = fromDb.insertOrThrow("poigroup", null, cv);
												for (UserMarkPointInfoBo info : poiMarkInfos) {
													if (info.markType == group.getGroupType()) {
														fromDb.execSQL(
																"update mark_point set type = ? where info_id = ? and type = ? and user_id = ?",
																new Object[] {
																		Long.valueOf(newType),
																		info.getTitle(),
																		Integer.valueOf(info.markType),
																		appid });
													}
												}
											}
										}
									}
								}
							}
						}
						fromDb.setTransactionSuccessful();
						fromDb.endTransaction();
						fromDb.close();
					}

					// Only the marks are cleared from the file without a user; its groups stay.
					// This also runs when there was nothing to copy.
					database.execSQL("delete from mark_point");
					database.close();
					
				} catch (Exception e) {
					// On failure both files are closed and the error is printed. The marks without
					// a user are not deleted, so a later merge can try again.
					try {
						if (database != null && database.isOpen()) {
							database.close();
						}
					} catch (Exception e2) {
					}
					try {
						if (fromDb != null && fromDb.isOpen()) {
							fromDb.close();
						}
					} catch (Exception e2) {
					}
					e.printStackTrace();
				}
			}
		} finally {
			// The switch happens even when the merge failed, so the caller has to call open to get
			// a connection to the user's file.
			if (!("").equals(appid)) {
				switchUser(appid);
			}
			lock.unlock();
		}
	}
}
