/*
 * Stores a per-user list of recent destinations, plus a stored update time, in an SQLite file
 * named history_dest under the storage root joined with userDir. One shared instance holds the
 * database. setUserDir closes it and clears the helper so the next open rebuilds both for the new
 * directory, and open and close are reference counted. Write methods take the lock and check
 * isReady first. Entries are matched either by name within ±100 of lon and lat, or by info_id, and
 * status values are queried as bit masks. migrateFrom copies root-level rows into a user's
 * database, empties the root table, then switches userDir.
 */
package com.uu.uunavi.biz.mine.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestResultBo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 历史目的地存储(使用用户ID做为库目录)
 *
 */
public class EDBUserHistoryDestDao {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static EDBUserHistoryDestDao instance;
	/**
	 * Obtained from the helper in open, and set back to null by setUserDir until the next open.
	 */
	private SQLiteDatabase database;
	private Context context;
	private MySqliteHelper helper = null;
	/**
	 * Guards database and refCount. Because it is reentrant, onUpgrade can take it again even if
	 * reached while the same thread already holds it inside open.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Counts open calls not yet matched by close. Only the close that finds it at 1 closes the
	 * database.
	 */
	private int refCount = 0;
	/**
	 * Appended directly to the root path. An empty string selects the root-level database, while
	 * setUserDir stores separator plus the name.
	 */
	public static String userDir = "";

	private EDBUserHistoryDestDao() {
	}

	public static EDBUserHistoryDestDao getInstance() {
		if (instance == null) {
			instance = new EDBUserHistoryDestDao();
		}
		return instance;
	}

	/**
	 * Holds the userDir that the current helper and database were built for. open compares the two
	 * to detect a user switch.
	 */
	public static String lastUserDir = "";

	/**
	 * Increments refCount before any work, so even when opening fails and the outer catch prints
	 * the error, each call still needs a matching close.
	 */
	public void open(Context context) {
		lock.lock();
		try {
			++refCount;
			this.context = context;
			// The comparison runs before lastUserDir is updated below, so the first open after
			// setUserDir rebuilds both the helper and the database.
			if (helper == null || !lastUserDir.equals(userDir)) {
				helper = new MySqliteHelper(this.context,
						ExStorageFileConfig.getOrCreateDir(
								ExStorageFileConfig.getRootDir().getPath() + userDir)
								.getPath()
								+ DenotationUtil.SEPARATOR + "history_dest");
			}
			if (database == null || !database.isOpen()
					|| !lastUserDir.equals(userDir)) {
				try {
					database = helper.getDatabase();
				} catch (Exception e) {
					// A failed open is treated as an unusable file: it is deleted so the new
					// helper starts without it. If this second attempt also throws, the outer
					// catch prints it.
					File file = new File(ExStorageFileConfig.getRootDir().getPath()
							+ userDir + DenotationUtil.SEPARATOR + "history_dest");
					if (file.exists())
						file.delete();
					helper = new MySqliteHelper(this.context,
							ExStorageFileConfig.getRootDir().getPath() + userDir
									+ DenotationUtil.SEPARATOR + "history_dest");
					database = helper.getDatabase();
				}
				lastUserDir = userDir;
			}
			// Recorded even when the database was already open, so later opens skip rebuilding
			// until userDir changes again.
			lastUserDir = userDir;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	public void close() {
		// Example: after two opens, the first close sees 2 and only decrements, and the second
		// sees 1 and closes the database.
		lock.lock();
		try {
			if (refCount == 1) {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
			--refCount;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	private boolean isReady() {
		// Returns false after setUserDir until the next open, and for a read-only handle, so write
		// methods return false without touching SQL.
		return database != null && database.isOpen() && !database.isReadOnly();
	}

	/**
	 * 更新或插入数据
	 */
	public boolean addOrUpdate(UserHistoryDestInfoBo dest) {
		// Counts rows with the same name strictly inside ±100 on both lon and lat. If there are
		// none, it inserts with status 2; otherwise it updates those rows to status 4. Example:
		// new lon 116000000 matches a stored 116000050 but not 116000100, because the bounds are
		// strict. A null dest writes nothing and still returns true.
		lock.lock();
		try {
			if (!isReady()) {
				return false;
			}
			if (dest != null) {
				Cursor cursor = database
						.rawQuery(
								"select count(*) from history_dest where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
								new String[] {
										String.valueOf(dest.location.longitude - 100),
										String.valueOf(dest.location.longitude + 100),
										String.valueOf(dest.location.latitude - 100),
										String.valueOf(dest.location.latitude + 100),
										String.valueOf(dest.getName()) });
				int count = 0;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
					cursor.close();
					cursor = null;
				}
				if (count == 0) {
					// The mask 55 is binary 110111, so rows with status 1, 2 or 4 are counted
					// while rows set to 8 are not.
					cursor = database
							.rawQuery(
									"select count(*) from history_dest where (status&? != 0)",
									new String[] { "55" });
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							count = cursor.getInt(0);
						}
						cursor.close();
						cursor = null;
					}
					// Keeps the counted rows at about 100. With a user directory, every counted
					// row sharing the oldest time is re-flagged 8 and so leaves the mask. With the
					// root database, rows at the oldest time of the whole table are deleted.
					if (count >= 100) {
						if(!"".equals(userDir)){
							database.execSQL("update history_dest set status = ? where time = (select min(time) from history_dest where (status&? != 0))", new Object[]{8, 55});
						} else {
							database.execSQL("delete from history_dest where time = (select min(time) from history_dest)");
						}
					}
					// Column mapping reused across this class: district goes to post_code, poi
					// name to tele, note to appraise, and subtitle to user_id. getByStatus
					// reverses it.
					database.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] {2, dest.location.longitude,dest.location.latitude, dest.getName(), dest.getAddress(),dest.getDistrict(),dest.getPoiName(),dest.getNote(), dest.timestamp, dest.getInfoId(), dest.subtitle });
				} else {
					// The update uses the same ±100 window and name match as the count, so the
					// matched row is refreshed.
					database.execSQL("update history_dest set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?,info_id = ?, user_id = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
									new Object[] {4, dest.getAddress(),dest.getDistrict(),dest.getPoiName(),dest.getNote(), dest.timestamp, dest.getInfoId(), dest.subtitle,dest.location.longitude - 100,dest.location.longitude + 100,dest.location.latitude - 100,dest.location.latitude + 100,dest.getName() });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any SQL error or null field, such as a null location, returns false. The finally
			// block still releases the lock.
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 根据ID删除
	 */
	public boolean removeByInfoId(UserHistoryDestInfoBo dest) {
		lock.lock();
		try {
			if (!isReady()) {
				return false;
			}
			// Deletes every row with that info_id. Matching no row still returns true.
			database.execSQL("delete from history_dest where info_id = ?",new Object[] { dest.getInfoId() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 根据ID删除(不加锁)
	 */
	public void removeByInfoIdUnlocked(UserHistoryDestInfoBo dest) throws Exception {
		// The caller must hold the lock and have opened the database. A null database throws
		// NullPointerException to the caller.
		database.execSQL("delete from history_dest where info_id = ?",new Object[] { dest.getInfoId() });
	}

	/**
	 * 将附近同名记录的状态设为8
	 */
	public boolean markExpired(UserHistoryDestInfoBo dest) {
		lock.lock();
		try {
			if (!isReady()) {
				return false;
			}
			// Uses the same strict ±100 window and name match as addOrUpdate. The bounds are bound
			// as strings, and the integer affinity of lon and lat makes the comparison numeric.
			// Status 8 takes the rows out of mask-55 queries.
			database.execSQL("update history_dest set status = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
							new Object[] { 8, String.valueOf(dest.location.longitude - 100),
									String.valueOf(dest.location.longitude + 100),
									String.valueOf(dest.location.latitude - 100),
									String.valueOf(dest.location.latitude + 100),
									String.valueOf(dest.getName()) });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 刷新状态
	 */
	public boolean refreshStatus(UserHistoryDestInfoBo dest) {
		lock.lock();
		try {
			if (!isReady()) {
				return false;
			}
			// Only the first row with that info_id decides the action. If no row exists, status
			// stays 0 and nothing is changed.
			Cursor cursor = database.rawQuery("select status from history_dest where info_id = ?", new String[] { dest.getInfoId() });
			int status = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					status = cursor.getInt(0);
				}
				cursor.close();
				cursor = null;
			}
			// Status 2, the value addOrUpdate gives new inserts, deletes the row. Status 4 or 1
			// takes dest's status. Any other value, such as 8, is left as is.
			if (status == 2) {
				database.execSQL("delete from history_dest where info_id = ?",new Object[] { dest.getInfoId() });
			} else if (status == 4 || status == 1) {
				database.execSQL("update history_dest set status = ? where info_id = ?",
								new Object[] { dest.getStatus(), dest.getInfoId() });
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
	 * 根据状态获取
	 */
	public UserHistoryDestResultBo getByStatus(int status) {
		// Takes no lock and does no isReady check. A null database throws inside the try, so an
		// empty result is returned.
		try {
			UserHistoryDestResultBo result = new UserHistoryDestResultBo();
			// Returns rows whose status shares any bit with the argument, newest first. Example:
			// getByStatus(8) returns only rows re-flagged 8.
			String SQL = "select * from history_dest where (status&?"
					+ " != 0) order by time desc";
			String[] params = { String.valueOf(status) };
			Cursor cursor = database.rawQuery(SQL, params);
			if (cursor != null) {
				int code = 0;
				ArrayList<UserHistoryDestInfoBo> list = new ArrayList<UserHistoryDestInfoBo>();
				while (cursor.moveToNext()) {
					UserHistoryDestInfoBo row = new UserHistoryDestInfoBo();
					row.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
					row.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					row.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					row.setPoiName(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
					// A null or non-numeric time throws here, which abandons the whole read and
					// returns an empty result instead of partial rows.
					row.timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
					row.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
					row.setNote(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
					row.setInfoId(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
					row.subtitle = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
					row.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")),
							cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
					list.add(row);
					// code ends equal to the number of rows added to the list.
					code++;
				}
				cursor.close();

				// set data
				result.setCode(code);
				result.setDestinations(list);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UserHistoryDestResultBo();
	}

	/**
	 * 根据状态统计
	 */
	public int countByStatus(int param) {
		try {
			int code = 0;
			String[] columns = { "count(*)" };
			String selection = new String("(status&?) !=0");
			String[] selectionArgs = { Integer.toString(param) };

			// Returns 0 when no database is open. countByStatus(55) gives the count that
			// addOrUpdate holds near 100.
			if (database == null) {
				return 0;
			}

			Cursor cursor = database.query("history_dest", columns, selection,
					selectionArgs, null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					code = cursor.getInt(0);
				}
				cursor.close();
			}

			return code;

		} catch (Exception e) {
			e.printStackTrace();

		}

		return 0;
	}

	/**
	 * 保存更新时间
	 */
	public void saveUpdateTime(double time) {
		// Keeps the type-1 row at the largest time saved. Example: with 1000 stored, saving 900
		// changes nothing and saving 1200 updates it. If the stored value reads as 0, another row
		// is inserted, which getUpdateTime's max(time) covers.
		lock.lock();
		try {
			if (!isReady()) {
				return;
			}
			Cursor cursor = database
					.rawQuery("select time from update_time where type = ?", new String[] { "1" });
			double times = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					times = cursor.getDouble(0);
				}
				cursor.close();
				cursor = null;
			}
			if (times == 0) {
				database.execSQL(
						"insert into update_time(time,type) values(?,?)",
						new String[] { String.valueOf(time),"1" });
			} else {
				if (time > times) {
					database.execSQL(
							"update update_time set time = ? where type = ?",
							new String[] { String.valueOf(time), "1" });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 获取更新时间
	 */
	public double getUpdateTime() {
		// Skips isReady. A null database or an empty table leaves the result at 0.
		lock.lock();
		double time = 0;
		try {
			Cursor cursor = database
					.rawQuery("select max(time) from update_time where type = ?", new String[] { "1"});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					time = cursor.getDouble(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return time;
	}

	/**
	 * 设置用户目录
	 */
	public void setUserDir(String dir) {
		// The separator prefix lets userDir be concatenated straight onto the root path. refCount
		// is left unchanged, so the next open only reopens the database.
		if (!"".equals(dir)) {
			userDir = DenotationUtil.SEPARATOR + dir;
		} else {
			userDir = dir;
		}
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
	 * 根据ID更新或插入
	 */
	public void upsertByInfoId(UserHistoryDestInfoBo dest) throws Exception {
		// The caller must hold the lock. A matching info_id updates every field, including
		// location and name, with dest's own status. Otherwise it falls back to the
		// name-and-window check and inserts only when nothing nearby matches, so a nearby
		// same-name row under another info_id is left untouched.
		Cursor cursor = database
				.rawQuery(
						"select count(*) from history_dest where info_id = ?",
						new String[] { dest.getInfoId() });
		int code = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				code = cursor.getInt(0);
			}
			cursor.close();
			cursor = null;
		}
		if (code == 0) {
			cursor = database
					.rawQuery(
							"select count(*) from history_dest where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
							new String[] {
									String.valueOf(dest.location.longitude - 100),
									String.valueOf(dest.location.longitude + 100),
									String.valueOf(dest.location.latitude - 100),
									String.valueOf(dest.location.latitude + 100),
									String.valueOf(dest.getName()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					code = cursor.getInt(0);
				}
				cursor.close();
			}
			if (code == 0) {
				database.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { dest.getStatus(), dest.location.longitude,dest.location.latitude, dest.getName(), dest.getAddress(),dest.getDistrict(),dest.getPoiName(),dest.getNote(), dest.timestamp, dest.getInfoId(),dest.subtitle });
			}
		} else {
			database.execSQL("update history_dest set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ? , lon = ?, lat = ? , name = ? where info_id = ? ",
							new Object[] { dest.getStatus(), dest.getAddress(),dest.getDistrict(),dest.getPoiName(),dest.getNote(), dest.timestamp,dest.subtitle, dest.location.longitude,dest.location.latitude, dest.getName(), dest.getInfoId() });
		}
	}

	/**
	 * 从另一个库迁移数据
	 */
	public void migrateFrom(String userId,Context context) {
		// The lock is taken first, and the empty-userId return releases it explicitly because that
		// return sits outside the try.
		lock.lock();
		if("".equals(userId)){
			lock.unlock();
			return;
		}
		SQLiteDatabase mainDb = null;
		SQLiteDatabase db = null;
		try {
			mainDb = new MySqliteHelper(context,
					ExStorageFileConfig.getRootDir().getPath() + DenotationUtil.SEPARATOR+"history_dest").getDatabase();
			// Every root row is read with status forced to 2 and user_id set to userId, whatever
			// the stored values were.
			Cursor cursor = mainDb.rawQuery("select * from history_dest ", new String[] {});
			ArrayList<UserHistoryDestInfoBo> list = new ArrayList<UserHistoryDestInfoBo>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserHistoryDestInfoBo row = new UserHistoryDestInfoBo();
					row.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
					row.setStatus(2);
					row.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					row.setPoiName(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
					row.timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
					row.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
					row.setNote(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
					row.setInfoId(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
					row.subtitle = userId;
					row.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")),
							cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
					list.add(row);
				}
				cursor.close();
				cursor = null;
			}
			if (list.size() > 0) {
				// The path is built as root plus separator plus userId, the same form setUserDir
				// gives userDir, so it is the file that open uses afterwards.
				db = new MySqliteHelper(context,
						ExStorageFileConfig.getRootDir().getPath() + DenotationUtil.SEPARATOR+userId + DenotationUtil.SEPARATOR + "history_dest").getDatabase();
				db.beginTransaction();
				for (UserHistoryDestInfoBo dest : list) {
					// Skips rows whose lon, lat and name exactly equal an existing row's, unlike
					// the ±100 window used elsewhere. Repeated migrations therefore add no exact
					// copies.
					Cursor countCursor = db
							.rawQuery(
									"select count(*) from history_dest where lon = ? and lat = ? and name = ?",
									new String[] { String.valueOf(dest.location.longitude), String.valueOf(dest.location.latitude),
											String.valueOf(dest.getName()) });
					int count = 0;
					if (countCursor != null) {
						if (countCursor.moveToFirst()) {
							count = countCursor.getInt(0);
						}
						countCursor.close();
						countCursor = null;
					}
					if (count == 0) {
						db.execSQL("insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
										new Object[] { dest.getStatus(), dest.location.longitude,dest.location.latitude, dest.getName(), dest.getAddress(),dest.getDistrict(),dest.getPoiName(),dest.getNote(), dest.timestamp, dest.getInfoId(), userId });
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}

			// Reached only after the copy has committed or when there were no rows. An exception
			// above skips this delete, so the root rows stay for a later call.
			mainDb.execSQL("delete from history_dest");
			mainDb.close();
		} catch (Exception e) {
			try {
				if (mainDb != null && mainDb.isOpen())
					mainDb.close();
			} catch (Exception e1) {
			}
			try {
				if (db != null && db.isOpen())
					db.close();
			} catch (Exception e1) {
			}
			e.printStackTrace();
		}finally{
			// Runs on success and on failure alike, closing the current database. The caller has
			// to call open again before using it.
			setUserDir(userId);
			lock.unlock();
		}
	}

	private class MySqliteHelper extends SqliteHelperImple {

		/**
		 * Fixes the version at 1 and installs SqliteHelper as openHelper, so its onCreate and
		 * onUpgrade define the schema.
		 */
		public MySqliteHelper(Context context, String name) {
			super(context, name, 1);
			this.openHelper = new SqliteHelper(context, name);
		}

	}

	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context, String name) {
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// lon and lat are integers, and time is TEXT that is parsed back with Long.parseLong
			// on every read.
			String sql = "create table history_dest(status Integer, lon integer, lat integer, "
					+ "name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)";
			db.execSQL(sql);
			sql = "create table update_time (id integer primary key autoincrement,time text,type integer)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The branch for an older stored version drops and recreates both tables empty. The
			// other branch copies each table's rows out, recreates the table, and writes the rows
			// back.
			if (oldVersion > newVersion) {
				//判断老版本大于新版本直接删除数据
				try {
					String sql = "drop table history_dest";
					db.execSQL(sql);
					sql = "create table history_dest(status Integer, lon integer, lat integer, "
							+ "name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)";
					db.execSQL(sql);
					sql = "drop table update_time";
					db.execSQL(sql);
					sql = "create table update_time (id integer primary key autoincrement,time text,type integer)";
					db.execSQL(sql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				//判断老版本小于新版本，迁移数据
				try {
					lock.lock();
					Cursor cursor = db.rawQuery("select * from history_dest ",
							null);
					try {
						ArrayList<UserHistoryDestInfoBo> list = new ArrayList<UserHistoryDestInfoBo>();
						if (cursor != null) {
							while (cursor.moveToNext()) {
								UserHistoryDestInfoBo row = new UserHistoryDestInfoBo();
								// Each column is read in its own try, so a column missing from an
								// older table leaves that field at its default instead of losing
								// the row.
								try {
									row.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
								} catch (Exception e) {
								}
								try {
									row.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
								} catch (Exception e) {
								}
								try {
									row.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
								} catch (Exception e) {
								}
								try {
									row.setPoiName(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
								} catch (Exception e) {
								}
								try {
									row.timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
								} catch (Exception e) {
								}
								try {
									row.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
								} catch (Exception e) {
								}
								try {
									row.setNote(cursor.getString(cursor.getColumnIndexOrThrow("appraise")));
								} catch (Exception e) {
								}
								try {
									row.setInfoId(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
								} catch (Exception e) {
								}
								try {
									row.subtitle = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
								} catch (Exception e) {
								}
								try {
									row.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")),cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
								} catch (Exception e) {
								}
								list.add(row);
							}
						}
						String sql = "drop table history_dest";
						db.execSQL(sql);
						sql = "create table history_dest(status Integer, lon integer, lat integer, "
								+ "name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)";
						db.execSQL(sql);
						db.beginTransaction();
						for (int i = 0; i < list.size(); i++) {
							UserHistoryDestInfoBo dest = list.get(i);
							// A row whose location could not be read has a null location, so its
							// insert throws and the copy stops in the catch below.
							db.execSQL(
									"insert into history_dest(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] {dest.getStatus(), dest.location.longitude,dest.location.latitude, dest.getName(), dest.getAddress(),dest.getDistrict(),dest.getPoiName(),dest.getNote(), dest.timestamp, dest.getInfoId(), dest.subtitle });
						}
						db.setTransactionSuccessful();
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						cursor.close();
						lock.unlock();
					}

					// 迁移更新时间表
					lock.lock();
					try {
						// Rows are copied with their time and type only, and id is assigned anew
						// by autoincrement.
						Cursor timeCursor = db.rawQuery("select * from update_time ", null);
						List<UpdateTimeInfo> timeList = new ArrayList<UpdateTimeInfo>();
						if (timeCursor != null) {
							while (timeCursor.moveToNext()) {
								UpdateTimeInfo info = new UpdateTimeInfo();
								try {
									info.time = timeCursor.getString(timeCursor.getColumnIndexOrThrow("time"));
								} catch (Exception e) {
								}
								try {
									info.type = timeCursor.getInt(timeCursor.getColumnIndexOrThrow("type"));
								} catch (Exception e) {
								}
								timeList.add(info);
							}
							timeCursor.close();
						}
						String sql = "drop table update_time";
						db.execSQL(sql);
						sql = "create table update_time (id integer primary key autoincrement,time text,type integer)";
						db.execSQL(sql);
						db.beginTransaction();
						for (int i = 0; i < timeList.size(); i++) {
							UpdateTimeInfo info = timeList.get(i);
							db.execSQL("insert into update_time(time,type) values(?,?)",
									new Object[] { info.time, info.type });
						}
						db.setTransactionSuccessful();
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						lock.unlock();
					}
				} catch (Exception e) {
					// An exception outside the inner handlers, such as the first select failing,
					// leads to rebuilding both tables empty.
					e.printStackTrace();
					try {
						String sql = "drop table history_dest";
						db.execSQL(sql);
						sql = "create table history_dest(status Integer, lon integer, lat integer, "
								+ "name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)";
						db.execSQL(sql);
						sql = "drop table update_time";
						db.execSQL(sql);
						sql = "create table update_time (id integer primary key autoincrement,time text,type integer)";
						db.execSQL(sql);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Holds one update_time row between reading it and inserting it again in onUpgrade.
	 */
	private class UpdateTimeInfo {
		String time;

		int type;
	}
}
