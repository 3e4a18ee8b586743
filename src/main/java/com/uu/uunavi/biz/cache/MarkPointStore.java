/*
 * Stores map mark points, mark groups and per-type update times in one SQLite file named
 * mark_point, with one file for each user directory that switchUser selects. Callers wrap their
 * use in open and close, which count references to a single shared connection. open builds a new
 * helper and connection whenever the selected directory differs from the one currently open.
 * Writes take the ReentrantLock and check isWritable first; queryMarkPoints, the two count
 * methods, removeMarkPoint and upsertMarkPoint run without the lock. SqliteHelper defines the
 * three tables and rebuilds them on upgrade, and migrateToUser copies rows from the shared file
 * into a user's file and then switches to that user.
 */
package com.uu.uunavi.biz.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MarkPointStore {
	/**
	 * Created lazily by getInstance, so every caller shares this one connection, lock and open
	 * count.
	 */
	private static MarkPointStore instance = null;
	private SQLiteDatabase database;
	private CacheHelperHolder helper = null;
	/**
	 * Held by the write methods except removeMarkPoint and upsertMarkPoint, and by the poigroup
	 * and update_time reads. isWritable does not take it, so its answer holds only while the
	 * caller keeps the lock.
	 */
	private ReentrantLock lock = new ReentrantLock();

	private Context context;
	/**
	 * Raised by each open and lowered by each close. Only the close that finds it at 1 closes the
	 * connection, so nested open/close pairs keep the connection alive.
	 */
	private int openCount = 0;
	/**
	 * Directory suffix for the selected user, built in switchUser: empty for the shared file,
	 * otherwise File.separator followed by the user name.
	 */
	public static String userDir = "";
	/**
	 * The suffix the current connection was opened for. When it differs from userDir, open
	 * rebuilds the helper and the connection.
	 */
	public static String currentUserDir = "";

	private MarkPointStore() {

	}

	public static MarkPointStore getInstance() {
		if (instance == null) {
			instance = new MarkPointStore();
		}
		return instance;
	}

	public void open(Context context) {
		lock.lock();
		try {
			// The count rises before any opening work, so each open needs a matching close even
			// when opening fails.
			openCount++;
			this.context = context;
			// A new helper is needed when none exists, either on the first call or after
			// switchUser cleared it, or when userDir has changed since the last open.
			if (helper == null || !currentUserDir.equals(userDir)) {
				helper = new CacheHelperHolder(this.context,
						PathUtil.resolveDownloadPath(userDir)
								+ File.separator + "mark_point", null, 1);
			}
			if (database == null || !database.isOpen() || !currentUserDir.equals(userDir)) {
				try {

					database = helper.getDatabase();
				} catch (Exception e) {
					File file = new File(PathUtil.resolveDownloadPath(userDir)
							+ File.separator + "mark_point");
					if (file.exists()) {
						file.delete();
					}
					helper = new CacheHelperHolder(this.context,
							PathUtil.getDownloadDir() + userDir + File.separator
									+ "mark_point", null, 1);
					database = helper.getDatabase();
				}
				currentUserDir = userDir;
			}
			// Set even when the existing connection was reused, so the next open compares against
			// the directory just used.
			currentUserDir = userDir;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	public void close() {
		lock.lock();
		try {
			// Other calls only lower the count. If closing throws, the decrement below is skipped.
			if (openCount == 1 && database != null && database.isOpen()) {
				database.close();
			}
			openCount--;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 判断是否可写
	 */
	public boolean isWritable() { 
		// False when there is no connection, when it is closed, or when it was opened read-only.
		if (database != null && database.isOpen()) {
			if (!database.isReadOnly()) {
				return true;
			}
		} 
		return false;
	}

	/**
	 * 保存单个标注信息
	 */
	public boolean saveMarkPoint(ExtraInfo info) { 
		lock.lock();
		try { 
			// Returns false without touching the table when the connection is not writable. A null
			// info is not treated as an error and still returns true.
			if (isWritable()) { 

				if (info != null) {
					// Whether a row already holds this longitude, latitude and name decides
					// between insert and update.
					String countStm = "select count(*) from mark_point where " +
					"lon = ? and lat = ? and name = ?";
					Cursor count = database.rawQuery(
							countStm,
							new String[] {
									String.valueOf(info.getPoint().getLongitude()),	//经
									String.valueOf(info.getPoint().getLatitude()),	//纬
									String.valueOf(info.getName())
							});
					int count1 = 0;
					if (count != null) { 
						if (count.moveToFirst()) {
							count1 = count.getInt(0);
						}
						count.close();
					}	//count为0表示数据库中没有这个标注
					// The duplicate key here is lon, lat and name; type is not part of it, so the
					// update branch below matches on the same key and also overwrites the stored
					// type.
					if (count1 == 0) {
						// Before a new point is inserted, the table is capped: this counts rows
						// whose status shares any bit with 55.
						String count11 = "select count(*) from mark_point where " +
						"(status&? != 0)";
						Cursor cursor = database.rawQuery(count11, new String[] {
								String.valueOf(55) });
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								count1 = cursor.getInt(0);
							}
							cursor.close();
						}
						// Example: with 1000 such rows and a user directory selected, every row
						// with the smallest time among them gets status 8. Since 8 & 55 is 0,
						// those rows stop counting toward the cap. For the shared file (userDir
						// empty), every row with the smallest time in the whole table is deleted
						// instead.
						if (count1 >= 1000) { 
							if (!"".equals(userDir)) {
								database
										.execSQL(
												"update mark_point set status = ? where time = (select min(time) from mark_point where (status&55 != 0))",
												new Object[] { 8 }); 
							} else {
								database
										.execSQL("delete from mark_point where time = (select min(time) from mark_point)");
							}
						}

						// Column mapping used across the class: status comes from getType, type
						// from getRank, address from getLabel, post_code from getIcon, tele from
						// getDescription, appraise from getUrl, info_id from getId and user_id
						// from getRemark. queryMarkPoints reads the columns back the same way.
						String mark_add_stm = "insert into mark_point" +
								"(status, type, lon, lat, name, address, post_code, tele, appraise, time," +
								"info_id, user_id)" +
								" values(?,?,?,?,?,?,?,?,?,?,?,?)";
						database.execSQL(//新建mark_point对象
								mark_add_stm,
								new Object[] { //12列
								info.getType(),
								info.getRank(),
								info.getPoint().getLongitude(),
								info.getPoint().getLatitude(),
								info.getName(),
								info.getLabel(),
								info.getIcon(),
								info.getDescription(),
								info.getUrl(), 
								info.getTime(),
								info.getId(),
								info.getRemark() 
								});
					} else { 
						// For an existing point, status is set to 4 whatever info.getType() holds,
						// and every other column outside the key is overwritten from info.
						String mark_updt_stm = "update mark_point" +
								" set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?," +
								"info_id = ?, user_id = ?, type = ?" +
								" where lon = ? and lat = ? and name = ?";
						database.execSQL(//由于存在这个标注,将其他属性更新下
								mark_updt_stm,
								new Object[] { 
								4,		//状态
								info.getLabel(),			//address
								info.getIcon(),			//post_code
								info.getDescription(),			//tele
								info.getUrl(),
								info.getTime(),			//time
								info.getId(),			//info_id
								info.getRemark(),			//user_id
								info.getRank(),			//type
								info.getPoint().getLongitude(),		//lon
								info.getPoint().getLatitude(),		//lat
								info.getName()			//name
								});
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception returns false, including a null pointer from a missing point in info.
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 删除mark
	 */
	public boolean deleteByInfoId(ExtraInfo info) {
		// Deletes every row carrying this info_id, under the lock. Returns false when the
		// connection is not writable or the statement fails.
		lock.lock();
		try {
			if (isWritable()) {

				database.execSQL("delete from mark_point where info_id = ?",
						new Object[] { info.getId()
						});
			} else {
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

	public void removeMarkPoint(ExtraInfo markerInfo) throws Exception {
		// Runs the same delete as deleteByInfoId but without the lock or the writability check. A
		// missing connection or an SQL error is thrown to the caller.
		database.execSQL("delete from mark_point where info_id = ?",
				new Object[] { markerInfo.getId() }); //delete的是info_id 而不是id
	}
	
	/**
	 * 查询是否有重名，如果有返回true
	 */
	public boolean hasDuplicate(ExtraInfo info) {
		lock.lock();
		try { 
			// True when some row with a different info_id has the same name, longitude and
			// latitude. Returns false on any failure, including when there is no connection.
			Cursor cursor = database.rawQuery(
					"select count(*) from mark_point where " +
					" name = ? and lon = ? and lat = ? and info_id != ?",
					new String[] {
							String.valueOf(info.getName()),
							String.valueOf(info.getPoint().getLongitude()),
							String.valueOf(info.getPoint().getLatitude()),
							String.valueOf(info.getId())
					});
			int count = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			if(count == 0){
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
	 * 修改status状态
	 */
	public boolean updateStatus(ExtraInfo info) {
		lock.lock();
		try {
			if (isWritable()) {
				// Every row with this info_id gets its status from info.getType().
				database.execSQL(
						"update mark_point set status = ? where info_id = ?",
						new Object[] { info.getType(), info.getId()});
			} else {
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

	public boolean updateMarkPoint(ExtraInfo info) {
		lock.lock();
		try {
			if (isWritable()) { 

				// Rows are matched on both info_id and user_id, so a row stored under another
				// user_id is left unchanged. status is forced to 4, and lon and lat keep their
				// stored values.
				String updStm = "update mark_point" +
						" set type = ?,status = ?, name = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ? " +
						"where info_id = ? and user_id = ?";
				database.execSQL(
						updStm,
						new Object[] { 
						info.getRank(),
						4,		//状态
						info.getName(),
						info.getLabel(),			//详细地址
						info.getIcon(),
						info.getDescription(),			//电话
						info.getUrl(),
						info.getTime(),
						info.getId(),
						info.getRemark() 
					});
			} else {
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

	public MarkerGroup queryMarkPoints(int status, boolean desc) {
		MarkerGroup group = null;
		// Runs without the lock. The status argument is a bit mask: with 6, rows with status 2, 4
		// or 6 match, while 1 and 8 do not, since 1&6 and 8&6 are both 0.
		try {
			Cursor cursor = null;
			if (desc) {
				String queryStm = "select * from mark_point" +
						" where (status&? != 0) order by time desc";
				cursor = database.rawQuery(queryStm,
						new String[] { Integer.toString(status) });
			} else {
				String queryStm = "select * from mark_point" +
						" where (status&? != 0) order by time";
				cursor = database.rawQuery(
						queryStm,
						new String[] { Integer.toString(status)});
			}
			// The group is null only when the cursor is null or the query itself throws. If
			// mapping a row fails after the group is created, the group comes back with neither
			// markers nor count set.
			if (cursor != null) {
				group = new MarkerGroup();
				ArrayList<ExtraInfo> markers = new ArrayList<ExtraInfo>();
				ExtraInfo markerInfo = null;
				int count = 0;
				while (cursor.moveToNext()) {
					markerInfo = new ExtraInfo();
					markerInfo.setLabel(cursor.getString(cursor
							.getColumnIndexOrThrow("address"))); 
					markerInfo.setType(cursor.getInt(cursor
							.getColumnIndexOrThrow("status"))); 
					markerInfo.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name"))); 
					markerInfo.setDescription(cursor.getString(cursor
							.getColumnIndexOrThrow("tele"))); 
					// Long.parseLong throws on a null or non-numeric time, which sends the whole
					// query to the catch.
					markerInfo.setTime(Long.parseLong(cursor.getString(cursor
							.getColumnIndexOrThrow("time"))));
					markerInfo.setIcon(cursor.getString(cursor
							.getColumnIndexOrThrow("post_code"))); 
					markerInfo.setUrl(cursor.getString(cursor
							.getColumnIndexOrThrow("appraise")));
					markerInfo.setRank(cursor.getInt(cursor
							.getColumnIndexOrThrow("type"))); 
					markerInfo.setId(cursor.getString(cursor
							.getColumnIndexOrThrow("info_id")));
					markerInfo.setRemark(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					// Latitude is passed before longitude, the same order used for every GeoPoint
					// built in this class.
					markerInfo.setPoint(new GeoPoint(
							cursor.getInt(cursor.getColumnIndexOrThrow("lat")),
							cursor.getInt(cursor.getColumnIndexOrThrow("lon"))));
					markers.add(markerInfo);
					count++;
				}
				// 关闭Cursor
				cursor.close();
				// The group's type field carries the number of rows read.
				group.setType(count);
				group.setMarkers(markers);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}

	/**
	 * Runs without the lock and returns 0 on any failure, so an error looks the same as an empty
	 * table.
	 */
	public int countAllMarkPoints() {
		int count = 0;
		try {
			Cursor cursor = null;
			String queryStm = "select count(*) from mark_point ";
			cursor = database.rawQuery(queryStm, new String[] {});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Counts rows whose status shares a bit with the mask, as in queryMarkPoints. Runs without the
	 * lock and returns 0 on failure.
	 */
	public int countMarkPointsByStatus(int status) {
		int count = 0;
		try {
			Cursor cursor = null;
			String queryStm = "select count(*) from mark_point" +
					" where (status&? != 0) ";
			cursor = database.rawQuery(queryStm,
					new String[] { Integer.toString(status) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public boolean addPoiGroup(MarkerType markersType){
		lock.lock();
		try {
			if(isWritable()){

				if (markersType != null) {
					// Group names are kept unique by this check: an existing name returns true
					// without inserting. A new row gets its type key from autoincrement and its
					// def from markersType.getType(). A null markersType also returns true.
					Cursor count = database.rawQuery("select count(*) from poigroup where name = ?", new String[]{markersType.getName()});
					if(count != null){
						if(count.moveToFirst() && count.getInt(0)>0){
							count.close();
							return true;
						}
						count.close();
					}
					
					ContentValues values = new ContentValues(); 
					values.put("def", markersType.getType()); 
					values.put("name", markersType.getName()); 
					database.insert("poigroup", null, values);
				}
				
			} else {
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
	
	public MarkerType queryPoiGroup(String name) { 
		lock.lock(); 
		// Always returns a MarkerType. It is filled from the first row with this name, or left at
		// its defaults when no row matches or the query fails.
		MarkerType type = new MarkerType();
		try { 
			Cursor cursor = database.rawQuery("select * from poigroup" +
					" where name = ?",
					new String[] { name });
			if (cursor != null) { 
				if (cursor.moveToNext()) {  
					// The autoincrement type column becomes the id, and def becomes the type.
					type.setId(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					type.setType(cursor.getInt(cursor.getColumnIndexOrThrow("def")));
					type.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					
				} 
				// 关闭Cursor
				cursor.close();
			}
		} catch (Exception e) { 
			e.printStackTrace();
			return type;
		} finally {
			lock.unlock();
		}
		return type;
	}
	
	public MarkerTypeList queryAllPoiGroups() {
		MarkerTypeList group = null;
		lock.lock(); 
		try {
			// Rows come back in ascending key order, and the list's version carries the row count.
			// The result is null when no cursor is returned or the query fails before the list is
			// created.
			Cursor cursor = database
					.rawQuery(
							"select * from poigroup order by type asc",
							new String[] { });
			if (cursor != null) {
				group = new MarkerTypeList();
				ArrayList<MarkerType> types = new ArrayList<MarkerType>();
				MarkerType type = null;
				int count = 0;
				while (cursor.moveToNext()) {
					type = new MarkerType();
					type.setId(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					type.setType(cursor.getInt(cursor.getColumnIndexOrThrow("def")));
					type.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					
					types.add(type);
					count++;
				}
				group.setVersion(count);
				group.setTypes(types);
				// 关闭Cursor
				cursor.close();
			}
		} catch (Exception e) { 
			e.printStackTrace();
			return group;
		} finally {
			lock.unlock();
		}
		return group;
	}
	
	public boolean updateOrDeleteByStatus(ExtraInfo info) {
		lock.lock();
		try {
			if (isWritable()) {

				// Acts on the status of the first row with this info_id. Status 2 deletes every
				// row with that id; 4 or 1 sets status to info.getType(). Any other value,
				// including no row (read as 0), changes nothing but still returns true.
				String queryStm = "select status from mark_point where info_id = ?";
				Cursor cursor = database.rawQuery(queryStm,
							new String[] {info.getId()});
				int status = 0;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						status = cursor.getInt(0);
					}

					cursor.close();
				}

				if (status == 2) {
					database.execSQL("delete from mark_point where info_id = ?",
							new Object[] {info.getId()});

				} else if(status == 4
						|| status == 1){

					database
							.execSQL(
									"update mark_point set status = ? where info_id = ?",
									new Object[] { info.getType(), info.getId() });
				}
			} else {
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
	
	public void saveUpdateTime(int type, double time) {
		lock.lock();
		try {

			if (isWritable()) {

				// Keeps one time per type that only moves forward. Example: with 100.0 stored,
				// saving 90 leaves it and saving 120 replaces it. Values are bound as strings into
				// a text column and read back with getDouble.
				double timeStamp = 0;
				Cursor cursor = database.rawQuery(
						"select time from update_time where type = ?",
						new String[]{String.valueOf(type)});
				if (cursor != null) { 
					if (cursor.moveToFirst()) {
						timeStamp = cursor.getDouble(0); 
					}
					cursor.close();
				}
				// A read value of 0, which is also what a missing row gives, leads to an insert
				// rather than an update.
				if (timeStamp == 0) {
					database
							.execSQL(
									"insert into update_time(time,type) values(?,?)",
									new String[] { String.valueOf(time),
											String.valueOf(type),
											}); 
				} else {
					if (time > timeStamp) {
						database
								.execSQL(
										"update update_time set time = ? where type = ?",
										new String[] { String.valueOf(time),
												String.valueOf(type),
												});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
	
	public double getUpdateTime(int type) {
		// Returns 0 when nothing is stored for the type or the query fails.
		double time = 0;
		lock.lock();
		try {
			Cursor cursor = database.rawQuery(
					"select time from update_time where type = ?",
					new String[]{String.valueOf(type)});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					time = cursor.getDouble(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return time;
		} finally {
			lock.unlock();
		}
		return time;
	}
	
	public void switchUser(String userName, Context context) { 
		
		// Example: "abc" becomes File.separator + "abc", while "" selects the shared file. Only
		// the selection is recorded here. database stays null until the next open, so until then
		// the store's methods fail or return their failure values. openCount is not changed.
		if (!"".equals(userName)) {
			userName = File.separator + userName;
		} 
		userDir = userName;
		// Runs without the lock, and errors from closing are ignored.
		if (helper != null && database != null && database.isOpen()) {
			try { 
				database.close();
			} catch (Exception e) { 
			}
		}
		database = null;
		helper = null;
	}
	
	private class SqliteHelper extends SQLiteOpenHelper { 
		 public SqliteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) { 
			// type is the autoincrement key; two default groups are seeded, with def 1 and def 0.
			db.execSQL(
					"create table poigroup(type integer primary key autoincrement, def integer, name TEXT)"
					);
			db.execSQL("insert into poigroup(def,name) values(1,'家')");
			db.execSQL("insert into poigroup(def,name) values(0,'公司')");
			
			// mark_point has no key column. The methods above match rows by lon, lat and name, or
			// by info_id.
			db.execSQL(
					"create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)"
					);
			db.execSQL(
					"create table update_time (id integer primary key autoincrement,time text,type integer)"
					); 
		}
	 

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// When oldVersion is greater than newVersion, createTables drops all three tables and
			// recreates them empty.
			if (oldVersion > newVersion) {

				createTables(db);
			} else {
				// Otherwise each table is read into memory, dropped, recreated and refilled. A
				// failure that escapes the poigroup or mark_point step falls back to createTables,
				// which loses every row. upgradeUpdateTimeTable catches its own errors.
				try {

					upgradePoiGroupTable(db);

					upgradeMarkPointTable(db);

					upgradeUpdateTimeTable(db);
				} catch (Exception e) {

					e.printStackTrace();
					createTables(db);
				}
			}

		}
	}
	
	/**
	 * Drops the three tables and recreates the onCreate schema with the two seeded groups; no
	 * existing rows survive.
	 */
	private void createTables(SQLiteDatabase db) {
		db.execSQL(
				"drop table poigroup"
				);
		db.execSQL(
				"drop table mark_point"
				);
		db.execSQL(
				"drop table update_time"
				);
		db.execSQL(
				"create table poigroup(type integer primary key autoincrement, def integer, name TEXT)"
				);
		db.execSQL("insert into poigroup(def,name) values(1,'家')");
		db.execSQL("insert into poigroup(def,name) values(0,'公司')");
		
		db.execSQL(
				"create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)"
				);
		db.execSQL(
				"create table update_time (id integer primary key autoincrement,time text,type integer)"
				); 
	}
	
	private void upgradePoiGroupTable(SQLiteDatabase db) {
		ArrayList<MarkerType> list = new ArrayList<MarkerType>();
		ArrayList<Integer> defs = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from poigroup", null);
			MarkerType info = null;
			if (cursor != null) { 
				while (cursor.moveToNext()) {
					info = new MarkerType();
					try {
						// Each column is read in its own try, so a missing column leaves a default
						// value instead of dropping the row.
						info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// def falls back to the type value read just above when the def column cannot
					// be read.
					int def = info.getType();
					try {
						def = cursor.getInt(cursor.getColumnIndexOrThrow("def"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					defs.add(def);
					
					try {
						info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					list.add(info);
				}
			} 
			// The table is dropped and recreated before the transaction begins, so only the
			// re-inserts are grouped inside it.
			db.execSQL(
					"drop table poigroup"
					);
			db.execSQL(
					"create table poigroup(type integer primary key autoincrement, def integer, name TEXT)"
					);
			db.beginTransaction();
			
			for (int i = 0; i < list.size(); i++) {
				
				try {
					
					info = list.get(i);
					// The old type keys are inserted explicitly rather than regenerated. A row
					// that fails to insert is logged and skipped.
					db.execSQL("insert into poigroup(type,def,name) values(?,?,?)", new Object[]{info.getType(),defs.get(i),info.getName()});  
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			cursor.close();
		}
	}
	
	private void upgradeMarkPointTable(SQLiteDatabase db) {
		ArrayList<ExtraInfo> list = new ArrayList<ExtraInfo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from mark_point",
					null);
			ExtraInfo markerInfo = null;
			if (cursor != null) { 
				while (cursor.moveToNext()) {
					markerInfo = new ExtraInfo();
					// Each column is read separately, as in the poigroup copy, so an unreadable
					// column leaves the ExtraInfo default.
					try {
						markerInfo.setLabel(cursor.getString(cursor
								.getColumnIndexOrThrow("address")));
					} catch (Exception e) {
						e.printStackTrace();
					} 
					try {
						markerInfo.setType(cursor.getInt(cursor
								.getColumnIndexOrThrow("status")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setName(cursor.getString(cursor
								.getColumnIndexOrThrow("name")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setDescription(cursor.getString(cursor
								.getColumnIndexOrThrow("tele")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setTime(Long.parseLong(cursor.getString(cursor
								.getColumnIndexOrThrow("time"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setIcon(cursor.getString(cursor
								.getColumnIndexOrThrow("post_code"))); 
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setUrl(cursor.getString(cursor
								.getColumnIndexOrThrow("appraise")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setRank(cursor.getInt(cursor
								.getColumnIndexOrThrow("type"))); 
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setId(cursor.getString(cursor
								.getColumnIndexOrThrow("info_id")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setRemark(cursor.getString(cursor
								.getColumnIndexOrThrow("user_id")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						markerInfo.setPoint(new GeoPoint(cursor.getInt(cursor
								.getColumnIndexOrThrow("lat")), cursor
								.getInt(cursor.getColumnIndexOrThrow("lon"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					list.add(markerInfo);
				}
			} 
			db.execSQL(
					"drop table mark_point"
					);
			db.execSQL(
					"create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)"
					);
			db.beginTransaction();
			
			// Unlike the poigroup copy, an insert failure here is not caught per row. It leaves
			// this method and makes onUpgrade fall back to createTables.
			for (int i = 0; i < list.size(); i++) {
				markerInfo = list.get(i);
				db.execSQL(
						"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time," +
						"info_id, user_id)" +
						" values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] {
								markerInfo.getType(),
								markerInfo.getRank(),
								markerInfo.getPoint().getLongitude(),
								markerInfo.getPoint().getLatitude(),
								markerInfo.getName(),
								markerInfo.getLabel(),
								markerInfo.getIcon(),
								markerInfo.getDescription(),
								markerInfo.getUrl(),
								markerInfo.getTime(),
								markerInfo.getId(),
								markerInfo.getRemark()
						});
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			cursor.close();
		} 
	}
	
	private void upgradeUpdateTimeTable(SQLiteDatabase db) {
		ArrayList<UpdateTimeRecord> list = new ArrayList<UpdateTimeRecord>();
		Cursor cursor = null;
		// Catches every failure itself, so problems here never trigger the createTables fallback.
		// Only time and type are copied, so ids are renumbered.
		try {
			cursor = db.rawQuery(
					"select * from update_time ",
					null);
			UpdateTimeRecord info = null;
			if (cursor != null) { 
				while (cursor.moveToNext()) {
					info = new UpdateTimeRecord();
					
					try {
						info.setTime(cursor.getString(cursor
								.getColumnIndexOrThrow("time")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						info.setType(cursor.getInt(cursor
								.getColumnIndexOrThrow("type")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					list.add(info);
				}
				cursor.close();
			} 
			db.execSQL(
					"drop table update_time"
					);
			db.execSQL(
					"create table update_time (id integer primary key autoincrement,time text,type integer)"
					);
			db.beginTransaction();
			
			for (int i = 0; i < list.size(); i++) {
				info = list.get(i);
				db.execSQL("insert into update_time(time,type) values(?,?)", new Object[]{info.getTime(),info.getType()});  
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void upsertMarkPoint(ExtraInfo info) throws Exception{
	// Keyed by info_id, unlike saveMarkPoint's lon/lat/name key. It takes no lock, does no
	// writability check, does nothing without a connection and throws SQL errors to the caller. On
	// update, position and name are overwritten too, and status comes from info.getType().
	if (database != null) {
		 
		int count = 0;
		String queryStm = "select count(*) from mark_point" +
				" where info_id = ?";
		Cursor cursor = database.rawQuery(queryStm,
				new String[] { info.getId() });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		long millisecond = info.getTime();

		// A time of 0 is replaced by the current time in milliseconds.
		if (millisecond == 0) {

			millisecond = System.currentTimeMillis();
		}

		if (count == 0) {

			//添加
			String mark_add_stm = "insert into mark_point(status, type, lon, lat, name, address," +
					" post_code, tele, appraise, time,info_id, user_id)" +
					" values(?,?,?,?,?,?,?,?,?,?,?,?)";
			database.execSQL(
					mark_add_stm,
					new Object[] {
							info.getType(),
							info.getRank(),
							info.getPoint().getLongitude(),			//经
							info.getPoint().getLatitude(),			//纬
							info.getName(),
							info.getLabel(),
							info.getIcon(),
							info.getDescription(),
							info.getUrl(),
							millisecond,
							info.getId(),
							info.getRemark()
					});
		} else {

			//更新
			String mark_updt_stm = "update mark_point" +
					" set status = ?, address = ?," +
					" post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ?," +
					" type = ?, lon = ?, lat = ?, name = ?" +
					" where info_id = ?";
			database.execSQL(mark_updt_stm, new Object[]{
							info.getType(),
							info.getLabel(),
							info.getIcon(),
							info.getDescription(),
							info.getUrl(),
							millisecond,
							info.getRemark(),
							info.getRank(),
							info.getPoint().getLongitude(),
							info.getPoint().getLatitude(),
							info.getName(),
							info.getId()
						});
			}
		} 
	}

	/**
	 * 将公共目录中的标注和分组迁移到该用户的数据库中
	 */
	public void migrateToUser(String userId, Context context) {
		lock.lock();
		try {
			// An empty userId returns before switchUser runs, so the current selection is kept.
			if ("".equals(userId)) {
				return;
			}
			SQLiteDatabase db = null;
			SQLiteDatabase curDb = null;
			Cursor cursor = null;
			try { 
				// Opens the shared file, which has no user directory, as the source.
				CacheHelperHolder holder = new CacheHelperHolder(context,
						PathUtil.getDownloadDir() + File.separator
						+ "mark_point", null, 1);
			
				db = holder.getDatabase();
				cursor = db.rawQuery(
						"select * from mark_point ",
						new String[] {
								});
				ArrayList<ExtraInfo> list = new ArrayList<ExtraInfo>();
				ExtraInfo markerInfo = null;
				if (cursor != null) { 
					while (cursor.moveToNext()) {
						markerInfo = new ExtraInfo();
						markerInfo.setLabel(cursor.getString(cursor
								.getColumnIndexOrThrow("address")));
						// Every migrated mark gets status 2, and its user_id is the target userId.
						markerInfo.setType(2);
						markerInfo.setName(cursor.getString(cursor
								.getColumnIndexOrThrow("name")));
						markerInfo.setDescription(cursor.getString(cursor
								.getColumnIndexOrThrow("tele")));
						markerInfo.setTime(Long.parseLong(cursor.getString(cursor
								.getColumnIndexOrThrow("time"))));
						markerInfo.setIcon(cursor.getString(cursor
								.getColumnIndexOrThrow("post_code"))); 
						markerInfo.setUrl(cursor.getString(cursor
								.getColumnIndexOrThrow("appraise")));
						markerInfo.setRank(cursor.getInt(cursor
								.getColumnIndexOrThrow("type"))); 
						markerInfo.setId(cursor.getString(cursor
								.getColumnIndexOrThrow("info_id")));
						markerInfo.setRemark(userId);
						markerInfo.setPoint(new GeoPoint(cursor.getInt(cursor
								.getColumnIndexOrThrow("lat")), cursor
								.getInt(cursor.getColumnIndexOrThrow("lon"))));
						list.add(markerInfo);
					}
					cursor.close();
				} 
				cursor = db.rawQuery(
						"select * from poigroup ",
						new String[] {
								});
				ArrayList<MarkerType> grouplist = new ArrayList<MarkerType>();
				MarkerType info = null;
				if (cursor != null) { 
					while (cursor.moveToNext()) {
						info = new MarkerType();
						
						info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
						// The second setType overwrites the first, so each MarkerType here holds
						// the def value. The group filtering below compares that value with the
						// marks' rank.
						info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("def")));
						info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
						grouplist.add(info);
					}
					cursor.close();
				} 
				
				SparseArray<String> groupMap = new SparseArray<String>();
				// The user's file is opened only when the shared file had marks or groups.
				if (list.size() > 0 || grouplist.size() > 0) {
					curDb = new CacheHelperHolder(context,
							PathUtil.getDownloadDir() + File.separator
							+userId+ File.separator + "mark_point", null,
							1).getDatabase();
					curDb.beginTransaction();
					for (int i = 0; i < list.size(); i++) {
						markerInfo = list.get(i);
						// Records each group value used by a migrated mark.
						groupMap.put(markerInfo.getRank(), "ok");
						int count = 0;
						// A mark is skipped when the user's file already holds one with the same
						// type, name and position under a different info_id.
						String queryStm = "select count(*) from mark_point" +
								" where type = ? and name = ? and lon = ? and lat = ? and info_id != ?";
						cursor = curDb.rawQuery(queryStm,
									new String[] {String.valueOf(markerInfo.getRank()),String.valueOf(markerInfo.getName()),String.valueOf(markerInfo.getPoint().getLongitude()),
											String.valueOf(markerInfo.getPoint().getLatitude()),String.valueOf(markerInfo.getId())});
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								count = cursor.getInt(0);
							}
							cursor.close();
						}

						if(count == 0){

							String mark_add_stm = "insert into mark_point" +
									"(status, type, lon, lat, name, address," +
									" post_code, tele, appraise, time,info_id, user_id)" +
									" values(?,?,?,?,?,?,?,?,?,?,?,?)";
							curDb.execSQL(
								mark_add_stm,
								new Object[] { 
									markerInfo.getType(), 
									markerInfo.getRank(),
									markerInfo.getPoint().getLongitude(),//lon
									markerInfo.getPoint().getLatitude(),//lat
									markerInfo.getName(),
									markerInfo.getLabel(),
									markerInfo.getIcon(),
									markerInfo.getDescription(),
									markerInfo.getUrl(),
									markerInfo.getTime(), 
									markerInfo.getId(),
									userId
								});
						}
					}
					// Example: migrated marks with ranks 1 and 3 select groups whose def is 1 or
					// 3. A group used by no mark is not copied, and no groups are copied when no
					// marks were migrated.
					if(groupMap.size() > 0){ 
						for (int i = 0; i < grouplist.size(); i++) { 
							info = grouplist.get(i);
							if(groupMap.get(info.getType()) != null
									&& "ok".equals(groupMap.get(info.getType()))
									){ 
								
								int count = 0;
								cursor = curDb.rawQuery("select count(*) from poigroup where name = ?", new String[]{
										String.valueOf(info.getName())
								});
								if (cursor != null) {
									if (cursor.moveToFirst()) {
										count = cursor.getInt(0);
									}
									cursor.close();
								}
								// Groups are matched by name, and a name already in the user's
								// file is left alone. For value 2, the existing row with key 2 is
								// renamed; for any other value, a row is inserted with both key
								// and def set to that value.
								if(count == 0){
									if(info.getType() == 2){  
										curDb.execSQL("update poigroup set name = ? where type = 2", new Object[]{info.getName()}); 
									}
									else{
										curDb.execSQL("insert into poigroup(type,def,name) values(?,?,?)", new Object[]{info.getType(),info.getType(),info.getName()}); 
									}
								}
							}
							
						} 
					} 
					curDb.setTransactionSuccessful();
					curDb.endTransaction();
					curDb.close(); 
				} 
				// After the copy succeeds, the shared file's marks are deleted, but its poigroup
				// rows remain.
				db.execSQL(
						"delete from mark_point"
				);
				db.close();
			}
			catch (Exception e) {
				// Both connections are closed quietly. The shared marks are kept when the failure
				// comes before the delete above.
				try {
					if (db != null && db.isOpen()) {
						db.close();
					}

				} catch (Exception e1) {
				}
				try {
					if (curDb != null && curDb.isOpen()) {
						curDb.close();
					}

				} catch (Exception e1) {
				}
				e.printStackTrace();
			} finally {
				// Runs after success or failure, pointing the store at the user's directory and
				// dropping the current connection.
				switchUser(userId, context);
			}
		} finally {
			lock.unlock();
		}
	}
	private class CacheHelperHolder extends DatabaseOpener {

		public CacheHelperHolder(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			// This helper resolves to a field inherited from DatabaseOpener, because the outer
			// helper field, typed CacheHelperHolder, cannot hold a SqliteHelper.
			helper = new SqliteHelper(context, name, factory, version);
		}

	}

	/**
	 * Holds one update_time row while upgradeUpdateTimeTable rebuilds the table. time is kept as
	 * the text that was stored.
	 */
	private class UpdateTimeRecord {
		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		String time;
		int type;
	}
}
