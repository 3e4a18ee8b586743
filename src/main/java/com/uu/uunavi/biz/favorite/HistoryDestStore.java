/*
 * Keeps a history of navigation destinations in a SQLite file named history_dest on external
 * storage, one file per user subdirectory, behind a single shared instance. Callers call open
 * before the other methods and pair each open with a close; a reference count decides when the
 * connection really closes. Writes take one ReentrantLock and first check that the database is
 * open and writable. Rows carry a status code (2 on a fresh save, 4 on an update, 8 set when the
 * oldest of 100 rows is dropped while a user directory is set), and an update_time table keeps one
 * timestamp per module type. The SchemaHelper inner class creates both tables and rebuilds them on
 * a version change, copying the old rows back.
 */
package com.uu.uunavi.biz.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class HistoryDestStore {
	/**
	 * Rebuilt by open whenever none exists or the user subdirectory has changed since the last
	 * open; setUserSubDir clears it.
	 */
	private HistoryDatabase dbHelper=null;
	static final String DATABASE_NAME = "history_dest";
	
	/**
	 * Either empty or a path separator followed by a subdirectory name, so it can be appended
	 * directly to the data directory path.
	 */
	public static String userSubDir = "";
	/**
	 * The subdirectory the current helper and connection were built for; open compares it with
	 * userSubDir to spot a user switch.
	 */
	public static String lastUserSubDir = "";
	
	/**
	 * Serialises writes and open/close across threads; being reentrant, a thread already holding
	 * it can lock it again without blocking.
	 */
	private ReentrantLock lock = new ReentrantLock();
	private static HistoryDestStore instance;
    private Context context;
	private SQLiteDatabase database;

	/**
	 * Number of open calls not yet matched by close; only the close that finds it at 1 closes the
	 * connection.
	 */
	private  int openCount = 0;
	
	 /**
	  * Builds storage path, separator, root dir, separator, data dir, then userSubDir; with
	  * userSubDir "/42" the result ends in dataDir/42, and with "" it is the shared data dir.
	  */
	 private String giveDbDir() {
			String dbDir = SdCardUtils.getStoragePath() + File.separator
					+ AppConfig.getInstance().getRootDirName() + File.separator + AppConfig.getInstance().getDataDirName()
					+ userSubDir;
			return dbDir;
	 }
			
	private HistoryDestStore(){
	
	}
	
	/**
	 * Creates the instance on first call only and does not open any database; open must still be
	 * called.
	 */
	public static HistoryDestStore getDatabase() {
		if(instance == null) {
			instance = new HistoryDestStore();
		}
		return instance;
	}
	/**
	 * 
	 * 打开数据库
	 */

	public void open(Context context){
		// The count is raised before any work, so a failed open still needs its matching close.
		lock.lock();
		try{
			openCount++;
			this.context = context;
			// A new helper is needed the first time and after a user switch, because the helper is
			// bound to one file path.
			if(dbHelper==null || !lastUserSubDir.equals(userSubDir)){
				String dbDir = giveDbDir();
				FileUtils.createDirectory(dbDir);
				dbHelper = new HistoryDatabase(context,dbDir
						+ File.separator + DATABASE_NAME, null, 1);
			}
			// The connection is reopened if it was never opened, was closed by close or
			// setUserSubDir, or belongs to the previous user.
			if(database==null || !database.isOpen() || !lastUserSubDir.equals(userSubDir)){
				try{
					// If the existing file cannot be opened, the catch below deletes it and builds
					// a fresh helper, so the old history is lost; a second failure falls to the
					// outer catch.
					database = dbHelper.getDatabase();
				}catch(Exception ex){
					// 数据库无法打开时删除旧文件后重建
					String dbDir = giveDbDir();
					FileUtils.createDirectory(dbDir);
					File oldFile = new File(dbDir + File.separator + DATABASE_NAME);
					if(oldFile.exists()){
						oldFile.delete();
					}
					dbHelper = new HistoryDatabase(context,dbDir
							+ File.separator + DATABASE_NAME, null, 1);
					database = dbHelper.getDatabase();
				}
				
			}
			// Recorded only when no exception escaped above, so a failed open is retried for the
			// same subdirectory on the next call.
			lastUserSubDir = userSubDir;
		}catch(Exception ex){
			// Failures are only logged; database may then be null or closed, which isDatabaseReady
			// reports to the write methods.
			ex.printStackTrace();
		}finally{
			lock.unlock();
		}
		
	}
	
	/**
	 * 关闭数据库
	 */
	public void close(){
		// Each close lowers the count, but only the call made while it is 1 closes the connection,
		// so earlier closes leave it open for other users of the instance.
		lock.lock();
		try{
			// 修改数据库打开计数器
			if (openCount == 1) {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
			openCount--;
		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			lock.unlock();
		}
	}
	
	/**
	 * 判断数据库状态
	 * @return 是否可用
	 */
	public boolean isDatabaseReady(){
		// Also false for a read-only connection, so writes are refused rather than failing inside
		// SQLite.
		return database != null && database.isOpen() && !database.isReadOnly();
	}
	
	/**
	 * 
	 * @param fd 历史记录数据
	 * @return 是否成功
	 */
	public boolean saveHistoryItem(FavoriteDestination fd){
		// Returns false when the database is not ready or a statement fails; a null fd writes
		// nothing and still returns true.
		int count = 0;
		lock.lock();
		try {
			// 先检测数据库是否就绪
			if (!isDatabaseReady()) {
				return false;
			}
			
			if (fd != null) {
				// An entry counts as already saved when its name matches and both coordinates fall
				// strictly within 100 units; for longitude 116000000 the range is 115999901 to
				// 116000099.
				Cursor c = database.rawQuery(
						"select count(*) from "
								+ DATABASE_NAME
								+ " where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
						new String[] {
								String.valueOf(fd.getPoint().getLongitude() - 100),
								String.valueOf(fd.getPoint().getLongitude() + 100),
								String.valueOf(fd.getPoint().getLatitude() - 100),
								String.valueOf(fd.getPoint().getLatitude() + 100),
								String.valueOf(fd.getName()) });
				if (c != null) {
					if (c.moveToFirst()) {
						count = c.getInt(0);
					}
					c.close();
				}
				if (count == 0) {
					// Counts rows whose status shares a bit with the mask; a row set to 8 below
					// gives 8 & 55 = 0, so it drops out of this count and the cap of 100 frees a
					// slot.
					Cursor cu = database
							.rawQuery(
									"select count(*) from " + DATABASE_NAME
											+ " where (status&? != 0)",
									new String[] { String
											.valueOf(55) });
					if (cu != null) {
						if (cu.moveToFirst()) {
							count = cu.getInt(0);
						}
						cu.close();
					}
					// 超过100条时处理最早的一条记录
					if (count >= 100) {
						// With a user directory set, the oldest counted row is kept but its status
						// is set to 8. Without one, the oldest row is deleted. Every row tied for the
						// earliest time is affected.
						if(!"".equals(userSubDir)){
							// time is a TEXT column, so min picks the lexically smallest value,
							// which matches the earliest time when all values have the same number
							// of digits.
							database
							.execSQL("update "
									+ DATABASE_NAME
									+ " set status = ? where time = (select min(time) from "
									+ DATABASE_NAME + " where (status&? != 0))",
							new Object[] { 8, 55 });
						}else{
							// This subquery has no status filter, so the earliest row of any
							// status is removed.
							database
							.execSQL("delete from "
									+ DATABASE_NAME
									+ " where time = (select min(time) from "
									+ DATABASE_NAME + ")");
						}
					}
					// New entries start at status 2; post_code stores the city and user_id stores
					// the remark, and queryByStatus reads them back the same way.
					database.execSQL(
									"insert into "
											+ DATABASE_NAME
											+ "(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] {
											2,
											fd.getPoint().getLongitude(),
											fd.getPoint().getLatitude(),
											fd.getName(),
											fd.getAddress(),
											fd.getCity(),
											fd.getPhone(),
											fd.getAppraise(),
											fd.getTime(),
											fd.getId(),
											fd.getRemark()});
				} else {
					// Known entry: status becomes 4. This update matches the name and the same
					// ±100 window used above.
					database.execSQL(
									"update "
											+ DATABASE_NAME
											+ " set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?,info_id = ?, user_id = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
									new Object[] {
											4,
											fd.getAddress(), fd.getCity(), fd.getPhone(),
											fd.getAppraise(), fd.getTime(), fd.getId(),
											fd.getRemark(),
											String.valueOf(fd.getPoint().getLongitude() - 100),
											String.valueOf(fd.getPoint().getLongitude() + 100),
											String.valueOf(fd.getPoint().getLatitude() - 100),
											String.valueOf(fd.getPoint().getLatitude() + 100),
											String.valueOf(fd.getName()) });
				}
			}
		} catch (Exception e) {
			// The lock is still released by the finally block before false is returned.
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	/**
	 * Deletes every row carrying fd's info_id, not only the first; a missing info_id still returns
	 * true.
	 */
	public boolean removeByInfoId(FavoriteDestination fd) {
		lock.lock();

			try {
				// 先检测数据库是否就绪
				if (!isDatabaseReady()) {
					return false;
				}
				database
						.execSQL(
								"delete from " + DATABASE_NAME
										+ " where info_id = ?",
								new Object[] { fd.getId() });
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				lock.unlock();

			}
		return true;
	}
	
	/**
	 * Takes no lock and skips the readiness check. SQL errors, or a null database, reach the
	 * caller as exceptions.
	 */
	public void removeByInfoIdOrThrow(FavoriteDestination fd) throws Exception{
				database
						.execSQL(
								"delete from " + DATABASE_NAME
										+ " where info_id = ?",
								new Object[] { fd.getId() });
	}
	
	/**
	 * Writes preStatus unchanged to every row inside the same name and ±100 window used by
	 * saveHistoryItem; returns true even when no row matches.
	 */
	public boolean updateStatus(FavoriteDestination fd , int preStatus) {
		lock.lock();
		
		try {
			// 先检测数据库是否就绪
			if (!isDatabaseReady()) {
				return false;
			}
			database
			.execSQL("update "
					+ DATABASE_NAME
					+ " set status = ? where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
			new Object[] { preStatus,
					String.valueOf(fd
					.getPoint().getLongitude() - 100),
					String.valueOf(fd
					.getPoint().getLongitude() + 100),
					String.valueOf(fd
							.getPoint().getLatitude() - 100),
							String.valueOf(fd
							.getPoint().getLatitude() + 100),
					String
					.valueOf(fd
							.getName()) });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			lock.unlock();

		}
		return true;
	}
	
	/**
	 * A status 2 row is deleted when fd is a deletion (status 8), as the server never had it;
	 * otherwise it takes fd's status, as status 4 or 1 rows do. Any other status, or no
	 * matching row (read as 0), leaves the table unchanged. Only the first row for the info_id
	 * decides.
	 */
	public boolean removeOrDowngradeStatus(FavoriteDestination fd){
		lock.lock();
		// Stays 0 when no row has the info_id, and 0 matches neither branch below.
		int origionSatus = 0;
		try{
			// 先检测数据库是否就绪
			if (!isDatabaseReady()) {
				return false;
			}
			Cursor cu = database
					.rawQuery(
							"select status from "
									+ DATABASE_NAME
									+ " where info_id = ?",
							new String[] { fd
									.getId() });

			if (cu != null) {
				if (cu.moveToFirst()) {
					origionSatus = cu.getInt(0);
				}
				cu.close();
			}
			if(origionSatus == 2 && fd.getType() == 8){
				database
				.execSQL(
						"delete from " + DATABASE_NAME
								+ " where info_id = ?",
						new Object[] { fd.getId() });
			}else if(origionSatus == 4 || origionSatus == 1 || origionSatus == 2){
				database
				.execSQL(
						"update " + DATABASE_NAME
								+ " set status = ? where info_id = ?",
						new Object[] {
								fd
										.getType(),
								fd
										.getId() });
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
				lock.unlock();

		}
		return true;
	}
	
	/**
	 * Reads without the lock or the readiness check; with a null database the exception is caught
	 * and an empty bundle comes back. Rows are chosen by status & mask, so queryByStatus(6)
	 * returns rows with status 2 or 4, newest time first.
	 */
	public FavoriteBundle queryByStatus(int status) {
		FavoriteBundle fb = new FavoriteBundle();
		try {
			Cursor cursor = database.rawQuery("select * from "
					+ DATABASE_NAME
					+ " where (status&? != 0) order by time desc",
					new String[] { String.valueOf(status) });
			if (cursor == null) {
				return fb;
			}
			ArrayList<FavoriteDestination> list = new ArrayList<FavoriteDestination>();

			int count = 0;
			while (cursor.moveToNext()) {
				FavoriteDestination rd = new FavoriteDestination();
				rd.setAddress(cursor
						.getString(cursor
								.getColumnIndexOrThrow("address")));
				rd.setType(cursor.getInt(cursor
						.getColumnIndexOrThrow("status")));
				rd.setName(cursor.getString(cursor
						.getColumnIndexOrThrow("name")));
				rd.setPhone(cursor.getString(cursor
						.getColumnIndexOrThrow("tele")));
				// A null or non-numeric time throws here, ending the loop; the bundle is then
				// returned without the count or the rows read so far.
				rd.setTime(Long.parseLong(cursor.getString(cursor
						.getColumnIndexOrThrow("time"))));
				rd.setCity(cursor
						.getString(cursor
								.getColumnIndexOrThrow("post_code")));
				rd.setAppraise(cursor
						.getString(cursor
								.getColumnIndexOrThrow("appraise")));
				rd.setId(cursor.getString(cursor
						.getColumnIndexOrThrow("info_id")));
				rd.setRemark(cursor.getString(cursor
						.getColumnIndexOrThrow("user_id")));
				// GeoPoint takes latitude first, then longitude, both read as integers.
				GeoPoint geoPoint = new GeoPoint(
						cursor.getInt(cursor
								.getColumnIndexOrThrow("lat")),
						cursor.getInt(cursor
								.getColumnIndexOrThrow("lon")));
				rd.setPoint(geoPoint);
				list.add(rd);
				count++;
			}
			cursor.close();
			// The count equals the list size, as both grow together in the loop.
			fb.setCount(count);
			fb.setDests(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fb;
	}
	
	/**
	 * Uses the same bit test as queryByStatus; returns 0 when the database is null or the query
	 * fails.
	 */
	public int countByStatus(int status) {
		int count = 0;
		try {
			final String[] columns = { "count(*)" };
			final String selection = new String("(status&?) !=0");
			String[] selectionArgs = { Integer.toString(status) };
			if (database != null) {
				Cursor cursor = database.query(DATABASE_NAME, columns,
						selection, selectionArgs, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Keeps the latest time per module type: with 1500 stored, a call with 1200 changes nothing
	 * and a call with 1800 replaces it.
	 */
	public void saveUpdateTime(int moduleType,double time ) {
		lock.lock();
		try {
			if (!isDatabaseReady()) {
				return ;
			}
			
			double updateTime = 0;
			
			Cursor cu = database.rawQuery(
					"select time from " + "update_time" + " where type = ?",
					new String[] { String.valueOf(moduleType) });
			if (cu != null) {
				if (cu.moveToFirst()) {
					updateTime = cu.getDouble(0);
				}
				cu.close();
			}
			
			// A stored time of 0 reads the same as no row, so another row for that type is
			// inserted; getUpdateTime takes max(time), so extra rows do not change what it
			// returns.
			if (updateTime == 0) {
				database.execSQL("insert into update_time(time,type) values(?,?)",
						new String[] { String.valueOf(time), String.valueOf(moduleType) });
			} else {
				if (time > updateTime) {
					database.execSQL("update update_time set time = ? where type = ?", new String[] {
							String.valueOf(time), String.valueOf(moduleType) });
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Skips the readiness check; if database is null the exception is caught and 0 is returned.
	 */
	public double getUpdateTime(int moduleType) {
		double time = 0;
		lock.lock();
		try {
			Cursor cur = database.rawQuery(
					"select max(time) from update_time where type = ?",
					new String[] { String.valueOf(moduleType) });
			if (cur != null) {
				if (cur.moveToFirst()) {
					time = cur.getDouble(0);
				}
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return time;
	}
	
	/**
	 * Runs without the lock and leaves lastUserSubDir alone, so the next open sees the mismatch
	 * and reopens under the new path; "123" becomes "/123" and "" stays "".
	 */
	public void setUserSubDir(String subDir, Context context){
		if(!"".equals(subDir)){
			userSubDir = File.separator + subDir;
		}else{
			userSubDir = subDir;
		}
		if(dbHelper != null && database != null && database.isOpen()){
			try{
				database.close();
			}catch(Exception ex){
				
			}
		}
		// Cleared even when the close above failed, so the next open always builds a new helper
		// and connection.
		database = null;
		dbHelper = null;
	}
	
	
	/**
	 * Throws instead of logging, and takes no lock and makes no readiness check, so the caller
	 * must have the database open. A row with the same info_id is fully overwritten, including its
	 * coordinates and name.
	 */
	public void saveOrUpdateHistoryItem(FavoriteDestination fd, Context context) throws Exception{
			int count = 0;
			Cursor cu = database.rawQuery(
					"select count(*) from " + DATABASE_NAME
							+ " where info_id = ?",
					new String[] { fd.getId() });

			if (cu != null) {
				if (cu.moveToFirst()) {
					count = cu.getInt(0);
				}
				cu.close();
			}
			// With no info_id match, a row inside the name and ±100 window blocks the insert, and
			// nothing is written for fd.
			if (count == 0) {
				Cursor c = database.rawQuery(
						"select count(*) from "
								+ DATABASE_NAME
								+ " where lon > ? and lon < ? and lat > ? and lat < ? and name = ?",
						new String[] {
								String.valueOf(fd.getPoint().getLongitude() - 100),
								String.valueOf(fd.getPoint().getLongitude() + 100),
								String.valueOf(fd.getPoint().getLatitude() - 100),
								String.valueOf(fd.getPoint().getLatitude() + 100),
								String.valueOf(fd.getName()) });
				if (c != null) {
					if (c.moveToFirst()) {
						count = c.getInt(0);
					}
					c.close();
				}
				if(count == 0){
				database.execSQL(
								"insert into "
										+ DATABASE_NAME
										+ "(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { fd
										.getType(), fd.getPoint().getLongitude(),
										fd.getPoint().getLatitude(),
										fd.getName(),
										fd.getAddress(),
										fd.getCity(),
										fd.getPhone(),
										fd.getAppraise(),
										fd.getTime(),
										fd.getId(),
										fd.getRemark()});
				}
			} else {
				database.execSQL(
								"update "
										+ DATABASE_NAME
										+ " set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ? , lon = ?, lat = ? , name = ? where info_id = ? ",
								new Object[] { fd
										.getType(), fd
										.getAddress(),
										fd.getCity(),
										fd.getPhone(),
										fd.getAppraise(),
										fd.getTime(), fd.getRemark(), fd.getPoint()
												.getLongitude(), fd.getPoint()
												.getLatitude(), fd.getName(), fd.getId() });
			}
	}
	
	/**
	 * 将公共目录下的历史记录迁入指定用户的数据库，并清空公共记录
	 */
	public void importHistoryForUser(String userId, Context context){
		// The lock is released in the finally block below on a non-empty userId, or in the else
		// branch on an empty one.
		lock.lock();
		if(!"".equals(userId)){
			SQLiteDatabase oriDatabase = null;
			SQLiteDatabase targetDatabase = null;
			try{
				AppConfig appCfg = AppConfig.getInstance();
				String path = SdCardUtils.getStoragePath() + File.separator
				+ appCfg.getRootDirName() + File.separator
				+ appCfg.getDataDirName();
				// Opens the shared file with no user subdirectory, whatever userSubDir currently
				// holds.
				HistoryDatabase dateBaseHelper = new HistoryDatabase(
						context,path + File.separator + DATABASE_NAME,
						null, 1);
				oriDatabase = dateBaseHelper.getDatabase();
				Cursor c = oriDatabase.rawQuery("select * from " + DATABASE_NAME + " ", new String[] {});
				ArrayList<FavoriteDestination> list = new ArrayList<FavoriteDestination>();
				if (c != null) {
					while (c.moveToNext()) {
						FavoriteDestination rd = new FavoriteDestination();
						rd.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
						// Imported rows are forced to status 2 and tagged with userId, whatever
						// they held in the shared file.
						rd.setType(2);
						rd.setName(c.getString(c.getColumnIndexOrThrow("name")));
						rd.setPhone(c.getString(c.getColumnIndexOrThrow("tele")));
						rd.setTime(Long.parseLong(c.getString(c.getColumnIndexOrThrow("time"))));
						rd.setCity(c.getString(c.getColumnIndexOrThrow("post_code")));
						rd.setAppraise(c.getString(c.getColumnIndexOrThrow("appraise")));
						rd.setId(c.getString(c.getColumnIndexOrThrow("info_id")));
						rd.setRemark(userId);
						GeoPoint geoPoint = new GeoPoint(c.getInt(c.getColumnIndexOrThrow("lat")), c.getInt(c.getColumnIndexOrThrow("lon")));
						rd.setPoint(geoPoint);
						list.add(rd);
					}
					c.close();
				}
				
				if(list.size() > 0){
					// The target is giveDbDir() plus userId, so with userSubDir empty it is the
					// same file setUserSubDir(userId) points later opens at.
					String targetPath = giveDbDir();
					FileUtils.createDirectory(targetPath);
					HistoryDatabase dateBaseHelper_2 = new HistoryDatabase(
							context,targetPath + File.separator + userId + File.separator + DATABASE_NAME,
							null, 1);
					targetDatabase = dateBaseHelper_2.getDatabase();
					targetDatabase.beginTransaction();
				
					for (FavoriteDestination fd : list) {
						int count = 0;
						// Duplicates here need exact coordinates and name, not the ±100 window
						// used by saveHistoryItem.
						Cursor cu = targetDatabase.rawQuery(
								"select count(*) from " + DATABASE_NAME
										+ " where lon = ? and lat = ? and name = ?",
								new String[] { String.valueOf(fd.getPoint().getLongitude()), String.valueOf(fd.getPoint().getLatitude()),
										String.valueOf(fd.getName()) });
						if (cu != null) {
							if (cu.moveToFirst()) {
								count = cu.getInt(0);
							}
							cu.close();
						}
						if (count == 0) {
							
							targetDatabase.execSQL(
											"insert into "
													+ DATABASE_NAME
													+ "(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
											new Object[] { fd
													.getType(), fd.getPoint().getLongitude(),
													fd.getPoint().getLatitude(),
													fd.getName(),
													fd.getAddress(),
													fd.getCity(),
													fd.getPhone(),
													fd.getAppraise(),
													fd.getTime(),
													fd.getId(),
													userId});
						} 
					}
					// Inserts are committed together, so a failure before this line adds no rows
					// to the user's file.
					targetDatabase.setTransactionSuccessful();
					targetDatabase.endTransaction();
					targetDatabase.close();
				}
				// The shared table is emptied even when it held no rows, but only when no
				// exception occurred; on failure the shared rows are kept.
				oriDatabase.execSQL("delete from " + DATABASE_NAME + "");
				oriDatabase.close();
			}catch(Exception ex){
				// Both connections are closed here, as the success path closes them itself and the
				// finally block does not.
				if(oriDatabase != null && oriDatabase.isOpen()){
					try{
						oriDatabase.close();
					}catch(Exception fex){
						
					}
				}
				if(targetDatabase!= null && targetDatabase.isOpen()){
					try{
						targetDatabase.close();
					}catch(Exception fex){
						
					}
				}
				ex.printStackTrace();
			}finally{
				// The user switch happens whether the import succeeded or not, closing the current
				// connection so the next open uses the user's file.
				setUserSubDir(userId,context);
				lock.unlock();
			}
		}else{
			lock.unlock();
		}
	}
	
	 /**
	  * Both tables come back empty. A drop on a missing table throws and skips the statements
	  * after it, with the error only logged.
	  */
	 private void recreateTables(SQLiteDatabase db){
	    	try{
				db.execSQL("drop table " + DATABASE_NAME + "");
				db.execSQL("create table " + DATABASE_NAME
						+ "(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
				db.execSQL("drop table " + "update_time" + "");
				db.execSQL("create table "
						+ "update_time"
						+ " (id integer primary key autoincrement,time text,type integer)");
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	 }
	    
	 /**
	  * Each column is read in its own try, so a column missing from an older layout leaves that
	  * field unset instead of losing the row. Errors are logged here and not rethrown to
	  * onUpgrade.
	  */
	 private void migrateHistoryTable(SQLiteDatabase db){
	    	lock.lock();
	    	Cursor dataCursor = db.rawQuery("select * from "+ DATABASE_NAME +" ",null);
			try {
				ArrayList<FavoriteDestination> favoriteList = new 
				ArrayList<FavoriteDestination>();
				if (dataCursor != null) {
					while (dataCursor.moveToNext()) {
						FavoriteDestination favoriteData = new FavoriteDestination();
						try{
							favoriteData.setAddress(dataCursor.getString(dataCursor.getColumnIndexOrThrow("address")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setType(dataCursor.getInt(dataCursor.getColumnIndexOrThrow("status")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setName(dataCursor.getString(dataCursor.getColumnIndexOrThrow("name")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setPhone(dataCursor.getString(dataCursor.getColumnIndexOrThrow("tele")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setTime(Long.parseLong(dataCursor.getString(dataCursor.getColumnIndexOrThrow("time"))));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setCity(dataCursor.getString(dataCursor.getColumnIndexOrThrow("post_code")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setAppraise(dataCursor.getString(dataCursor.getColumnIndexOrThrow("appraise")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setId(dataCursor.getString(dataCursor.getColumnIndexOrThrow("info_id")));
						}catch(Exception ex){
						
						}
						try{
							favoriteData.setRemark(dataCursor.getString(dataCursor.getColumnIndexOrThrow("user_id")));
						}catch(Exception ex){
						
						}
						try{
							GeoPoint geoPoint = new GeoPoint(dataCursor.getInt(dataCursor.getColumnIndexOrThrow("lat")), dataCursor.getInt(dataCursor.getColumnIndexOrThrow("lon")));
							favoriteData.setPoint(geoPoint);
						}catch(Exception ex){
						
						}
						favoriteList.add(favoriteData);
					}
				}
				// Drop and create run before the transaction begins, so a failed insert afterwards
				// leaves the new table without the old rows.
				db.execSQL("drop table " + DATABASE_NAME+ "");
				db.execSQL("create table "+ DATABASE_NAME+
				"(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
				db.beginTransaction();
				// A row whose lat or lon could not be read has no point, so getPoint fails here
				// and the catch ends the copy.
				for(int i = 0;i < favoriteList.size();i++){
							FavoriteDestination fd = favoriteList.get(i);
							db.execSQL(
									"insert into "+ DATABASE_NAME +
											"(status, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] { fd.getType(), fd.getPoint().getLongitude(),
											fd.getPoint().getLatitude(),
											fd.getName(),
											fd.getAddress(),
											fd.getCity(),
											fd.getPhone(),
											fd.getAppraise(),
											fd.getTime(),
											fd.getId(),
											fd.getRemark()});
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dataCursor.close();
				lock.unlock();
			}
	    
	 }
	    
	 /**
	  * Sets the inherited helper to a SchemaHelper, so the table layout and upgrade steps below
	  * apply to the file at this path.
	  */
	 private class HistoryDatabase extends DatabaseOpener{

			public HistoryDatabase(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
				super(context, name, factory, version);
				helper = new SchemaHelper(context, name,factory, version);
			}
	 }
		
	 private class SchemaHelper extends SQLiteOpenHelper {

			public SchemaHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
				super(context, name, factory, version);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Both tables are created together, so update_time exists wherever history_dest
				// does.
				db.execSQL("create table " + DATABASE_NAME
						+ "(status Integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
				db.execSQL("create table "
						+ "update_time"
						+ " (id integer primary key autoincrement,time text,type integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
				// Every constructor in this file passes version 1. An oldVersion above version
				// rebuilds empty tables; otherwise rows are carried over.
				if (oldVersion > version) {
					recreateTables(db);
				} else {
					// 升级时迁移原有数据，失败则重建表
					try {
						migrateHistoryTable(db);
						// Runs after the history copy, so both tables end with the current layout.
						copyUpdateTimeRows(db);
					} catch (Exception e) {
						e.printStackTrace();
						recreateTables(db);
					}
				}
			}
			
			/**
			 * Keeps only time and type, so the autoincrement ids are renumbered from 1 in read
			 * order.
			 */
			public void copyUpdateTimeRows(SQLiteDatabase db) {
				lock.lock();
				try {
					Cursor cur = db.rawQuery("select * from " + "update_time" + " ", null);
					List<UpdateTimeRow> updateTimeRows = new ArrayList<UpdateTimeRow>();
					if (cur != null) {
						while (cur.moveToNext()) {
							UpdateTimeRow utr = new UpdateTimeRow();
							try{
								utr.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
							}catch(Exception ex){
								
							}
							try{
								utr.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
							}catch(Exception ex){
								
							}
							updateTimeRows.add(utr);
						}
						cur.close();
					}
					db.execSQL("drop table " + "update_time" + "");
					db.execSQL("create table "
							+ "update_time"
							+ " (id integer primary key autoincrement,time text,type integer)");
					db.beginTransaction();
					for (int i = 0; i < updateTimeRows.size(); i++) {
						UpdateTimeRow utr = updateTimeRows.get(i);
						db.execSQL("insert into update_time(time,type) values(?,?)",
								new Object[] { utr.getTime(), utr.getType() });
					}
					db.setTransactionSuccessful();
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					lock.unlock();
				}
			}

		}
	 
	 /**
	  * Holds one update_time row while the table is dropped and recreated.
	  */
	 private class UpdateTimeRow {
			String	time;
			int		type;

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
		}
}
