/*
 * Keeps one SQLite database per account for vehicle records, plus a table of update times, reached
 * through one shared instance. openDatabase has to run first. It compares the current account code
 * with the cached one, drops the old handle and helper when they differ, and opens the file in a
 * folder named by that code; if the open fails, it deletes the file and creates it again. The
 * query methods then use the shared database field, and most of them hold dbLock and print
 * exceptions instead of throwing, returning a fallback value. upsertVehicle and
 * deleteVehicleOrThrow take no lock and let errors reach the caller.
 */
package com.uu.uunavi.biz.mine.vehicle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.account.AccountModule;
import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class CloudVehicleUUCodeData implements CloudVehicleDataInterface {
	/**
	 * Created lazily; getInstance is synchronized, so first calls made at the same time still
	 * build only one object.
	 */
	private static CloudVehicleUUCodeData instance;
	/**
	 * Handle shared by every query method; it stays null until openDatabase succeeds, and
	 * openDatabase sets it back to null when the account changes.
	 */
	private SQLiteDatabase database;
	private MySqliteHelper dbHelper;
	/**
	 * Makes the locked query methods wait for each other and for openDatabase and closeDatabase.
	 */
	private ReentrantLock dbLock;
	/**
	 * Account code that the current helper and handle were opened for; a mismatch in openDatabase
	 * discards both.
	 */
	private String accountId = "";

	private CloudVehicleUUCodeData() {
		this.dbLock = new ReentrantLock();
	}

	public static synchronized CloudVehicleUUCodeData getInstance() {
		if (instance == null) {
			instance = new CloudVehicleUUCodeData();
		}

		return instance;
	}
	
	@Override
	public final String openDatabase() {
		
		dbLock.lock();
		try {
			// On an account switch the old file is closed and its helper dropped, so the path
			// built below is opened instead of reusing the old handle.
			if (!accountId.equals(AccountModule.getInstance().getUuCode())) {
				if (database != null && database.isOpen()) {
					database.close();
					database = null;
				}

				if (dbHelper != null) {
					dbHelper = null;
				}
				
				accountId = AccountModule.getInstance().getUuCode();
			}
			
			// The path is the edbf directory, then the account code, then vehicleInfo, joined with
			// DenotationUtil.slash, so each account has its own database file.
			String dbPath = ExStorageFileConfig.getEdbfDir().getPath() + DenotationUtil.slash + AccountModule.getInstance().getUuCode() + DenotationUtil.slash + "vehicleInfo";

			if (dbHelper == null) {
				dbHelper = new MySqliteHelper(NormandyApplication.appContext, dbPath);
			}

			// A handle that is already open is reused as it is.
			if (database != null && database.isOpen()) {

			} else {
				try {
					database = dbHelper.getDatabase();
				} catch (Exception e) {
					// A failed open deletes the file and lets a new helper create it again, which
					// loses every stored row; if that also fails, the outer catch prints the error
					// and database keeps its old value.
					File file = new File(dbPath);
					if (file.exists()) {
						file.delete();
					}
					
					dbHelper = new MySqliteHelper(NormandyApplication.appContext, dbPath);
					database = dbHelper.getDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		// Returns the account code in effect even when opening failed, because exceptions are only
		// printed.
		return accountId;
	}

	/**
	 * Runs on the shared handle without taking dbLock, so openDatabase must have set database
	 * first.
	 */
	public final void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * Marks the open transaction successful and ends it, which commits the writes made since
	 * beginTransaction; each beginTransaction needs exactly one of these calls.
	 */
	public final void commitTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	@Override
	public final void closeDatabase() {
		
		dbLock.lock();
		try {
			if (database != null && database.isOpen()) {
				// A transaction left open by a failed migration is ended (rolled back) first.
				if (database.inTransaction()) {
					database.endTransaction();
				}
				database.close();

			}
			// With the helper set to null, the next openDatabase builds a new one.
			dbHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
	}

	@Override
	public final int saveVehicle(VehicleInfoBO vehicleInfo) {
		
		dbLock.lock();
		Cursor cursor = null;
		// The result is -1 after an exception or an empty read-back, -2 when the plate already
		// exists, and otherwise the new row's autoincrement type id.
		int result = -1;
		try {
			// Duplicate check on the plate triple of prefix, number and plate type.
			cursor = database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?", new String[] { vehicleInfo.lsPrefix, vehicleInfo.lsNum, vehicleInfo.lsType });
			int type = -1;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
				}
				cursor.close();
			}
			
			// The plate is new, so the row is inserted and then looked up again to read its
			// generated id.
			if (type == -1) {
				database.execSQL("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { vehicleInfo.vehicleUuid, vehicleInfo.status, vehicleInfo.lsPrefix, vehicleInfo.lsNum, vehicleInfo.oilType, vehicleInfo.brand, vehicleInfo.model, vehicleInfo.picturePath, vehicleInfo.pictureCode, vehicleInfo.lsType, vehicleInfo.engineNo,
						vehicleInfo.frameNo, vehicleInfo.time, vehicleInfo.cities, vehicleInfo.birthday });

				cursor = database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?", new String[] { vehicleInfo.lsPrefix, vehicleInfo.lsNum, vehicleInfo.lsType });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						result = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
					}
					cursor.close();
				}
			} else {
				result = -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		
		return result;
	}

	@Override
	public final int updateVehicle(VehicleInfoBO vehicleInfo) {
		
		dbLock.lock();
		Cursor cursor = null;
		String id = "";
		int result = -1;
		try {
			// Looks for a row with the same plate whose status shares any bit with mask 55; the
			// mask is bound as text inside the & expression.
			cursor = database.rawQuery("select vehicleUuid from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ? and (status&?) !=0", new String[] { vehicleInfo.lsPrefix, vehicleInfo.lsNum, vehicleInfo.lsType, "55" });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid"));
				}
				cursor.close();
			}

			// The update goes ahead when no row matches or the match is this same vehicle. For
			// example, editing only the brand of uuid A finds A and writes, returning 0. If uuid B
			// already holds the plate, nothing is written and 1 is returned. -1 means an
			// exception.
			if (id == null || "".equals(id) || id.equals(vehicleInfo.vehicleUuid)) {
				database.execSQL("update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where vehicleUuid = ?", new Object[] { vehicleInfo.status, vehicleInfo.lsPrefix, vehicleInfo.lsNum, vehicleInfo.oilType, vehicleInfo.brand, vehicleInfo.model, vehicleInfo.picturePath, vehicleInfo.pictureCode, vehicleInfo.lsType, vehicleInfo.engineNo, vehicleInfo.frameNo, vehicleInfo.time, vehicleInfo.cities, vehicleInfo.birthday, vehicleInfo.vehicleUuid });
				result = 0;
			} else {
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		return result;
	}

	@Override
	public final boolean updateStatus(String id, int status) {
		boolean result;
		result = false;
		dbLock.lock();
		try {
			// Returns true whenever execSQL does not throw, even if no row has this uuid.
			database.execSQL("update vehicle_info set status = ? where vehicleUuid = ?", new Object[] { status, id });
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		return result;
	}

	@Override
	public final ArrayList<VehicleInfoBO> queryByStatus(int status) {

		dbLock.lock();
		Cursor cursor = null;
		ArrayList<VehicleInfoBO> result = new ArrayList<VehicleInfoBO>();
		try {
			// Status is a bitmask: a row matches when it shares at least one bit with the
			// argument. For example, a row with status 12 matches 4 and 8 but not 2. Rows come
			// back oldest time first.
			cursor = database.rawQuery("select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities from vehicle_info where (status&?) !=0 order by time asc ", new String[] { String.valueOf(status) });
			if (cursor != null) {
				// Each row becomes a new VehicleInfoBO; after an exception the rows read so far
				// are still returned.
				while (cursor.moveToNext()) {
					VehicleInfoBO vehicleInfoBO = new VehicleInfoBO();
					vehicleInfoBO.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
					vehicleInfoBO.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					vehicleInfoBO.vehicleUuid = cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid"));
					vehicleInfoBO.lsPrefix = cursor.getString(cursor.getColumnIndexOrThrow("lsprefix"));
					vehicleInfoBO.lsNum = cursor.getString(cursor.getColumnIndexOrThrow("lsnum"));
					vehicleInfoBO.oilType = cursor.getInt(cursor.getColumnIndexOrThrow("oilType"));
					vehicleInfoBO.brand = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
					vehicleInfoBO.model = cursor.getString(cursor.getColumnIndexOrThrow("model"));
					vehicleInfoBO.picturePath = cursor.getString(cursor.getColumnIndexOrThrow("picturePath"));
					vehicleInfoBO.pictureCode = cursor.getString(cursor.getColumnIndexOrThrow("pictureCode"));
					vehicleInfoBO.lsType = cursor.getString(cursor.getColumnIndexOrThrow("lstype"));
					vehicleInfoBO.engineNo = cursor.getString(cursor.getColumnIndexOrThrow("engineno"));
					vehicleInfoBO.frameNo = cursor.getString(cursor.getColumnIndexOrThrow("frameno"));
					vehicleInfoBO.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
					vehicleInfoBO.cities = cursor.getString(cursor.getColumnIndexOrThrow("cities"));
					vehicleInfoBO.birthday = cursor.getString(cursor.getColumnIndexOrThrow("birthday"));
					result.add(vehicleInfoBO);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		return result;
	}

	@Override
	public final int countVehicles() {

		dbLock.lock();
		Cursor cursor = null;
		// Stays 0 when there is no count row or an exception occurs.
		int result = 0;
		try {
			cursor = database.rawQuery("select count(type) from vehicle_info where (status&?) !=0", new String[] { "55" });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		return result;
	}
	
	@Override
	public final boolean isSupported(double time) {

		// Keeps vehicle_update_time at the highest time seen. If no row exists or the stored value
		// reads 0, it inserts a new row. Otherwise it updates only when the new time is larger;
		// for example, a stored 5.0 and an argument of 3.0 leave 5.0. Returns false only when no
		// handle is set or an exception occurs.
		dbLock.lock();
		try {
			Cursor cursor = null;
			if (database != null) {
				cursor = database.rawQuery("select time,id from vehicle_update_time ", new String[] {});
				double oldTime = 0.0d;
				int id = 0;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						oldTime = cursor.getDouble(0);
						id = cursor.getInt(1);
					}
					cursor.close();
				}
				
				if (oldTime == 0.0d) {
					database.execSQL("insert into vehicle_update_time(time) values(?)", new String[] { String.valueOf(time) });
				} else {
					if (time > oldTime) {
						database.execSQL("update vehicle_update_time set time = ? where id = ?", new String[] { String.valueOf(time), String.valueOf(id) });
					}					
				}
				
				return true;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		
		return false;
	}
	
	@Override
	public final double getDefaultValue() {
		double result = 0;
		dbLock.lock();
		try {
			Cursor cursor = null;
			if (database != null) {
				// Reads max(time) over the whole table, so extra rows inserted by isSupported
				// don't matter; the result stays 0 when no handle is set or an exception occurs.
				cursor = database.rawQuery("select max(time) from vehicle_update_time", new String[] {});
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						result = cursor.getDouble(0);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbLock.unlock();
		}
		
		return result;
	}
	
	// 按 vehicleUuid 或车牌匹配已有记录，存在则更新，否则插入
	public final void upsertVehicle(VehicleInfoBO vehicleInfo) throws Exception {
		// Takes no lock and has no catch, so any SQL error goes to the caller. It matches first by
		// vehicleUuid, then by plate.
		Cursor cursor = database.rawQuery(
				"select type from vehicle_info where vehicleUuid = ?",
				new String[] { vehicleInfo.vehicleUuid });
		int type = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			}
			cursor.close();
		}

		// No row has this uuid, so the match falls back to the plate triple.
		if (type == -1) {
			cursor = database
					.rawQuery(
							"select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?",
							new String[] { vehicleInfo.lsPrefix,
									vehicleInfo.lsNum, vehicleInfo.lsType });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
				}
				cursor.close();
			}
			// Neither the uuid nor the plate matches, so a new row is inserted.
			if (type == -1) {
				database
						.execSQL(
								"insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { vehicleInfo.vehicleUuid,
										vehicleInfo.status,
										vehicleInfo.lsPrefix,
										vehicleInfo.lsNum, vehicleInfo.oilType,
										vehicleInfo.brand,
										vehicleInfo.model, vehicleInfo.picturePath,
										vehicleInfo.pictureCode,
										vehicleInfo.lsType, vehicleInfo.engineNo,
										vehicleInfo.frameNo, vehicleInfo.time, vehicleInfo.cities, vehicleInfo.birthday });
			} else {
				// The plate matches a row under another uuid; that row, found by its type id,
				// takes this uuid and all the other fields.
				database
						.execSQL(
								"update vehicle_info set vehicleUuid = ?,status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where type = ?",
								new Object[] { vehicleInfo.vehicleUuid,
										vehicleInfo.status,
										vehicleInfo.lsPrefix,
										vehicleInfo.lsNum,
										vehicleInfo.oilType, vehicleInfo.brand,
										vehicleInfo.model, vehicleInfo.picturePath,
										vehicleInfo.pictureCode,
										vehicleInfo.lsType, vehicleInfo.engineNo,
										vehicleInfo.frameNo, vehicleInfo.time, vehicleInfo.cities, vehicleInfo.birthday,
										String.valueOf(type) });

			}
		} else {
			// The uuid matches, so the row is updated by uuid and keeps its type id.
			database
					.execSQL(
							"update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where vehicleUuid = ?",
							new Object[] { vehicleInfo.status,
									vehicleInfo.lsPrefix,
									vehicleInfo.lsNum, vehicleInfo.oilType,
									vehicleInfo.brand, vehicleInfo.model,
									vehicleInfo.picturePath, vehicleInfo.pictureCode,
									vehicleInfo.lsType,
									vehicleInfo.engineNo, vehicleInfo.frameNo, vehicleInfo.time, vehicleInfo.cities, vehicleInfo.birthday, vehicleInfo.vehicleUuid });
		}
	}
	
	public final boolean deleteVehicle(String uuCode) {
		dbLock.lock();
		boolean result = false;
		// Deletes by vehicleUuid; returns true whenever no exception occurs, even if no row
		// matched.
		try {
			database.execSQL("delete from vehicle_info where vehicleUuid = ? ",
					new Object[] { uuCode });
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			dbLock.unlock();
		}

		return result;
	}

	public final void deleteVehicleOrThrow(String uuCode) throws Exception {
		// Same delete with no lock and no catch, so failures reach the caller.
		database.execSQL("delete from vehicle_info where vehicleUuid = ? ",
				new Object[] { uuCode });
	}

	
	/**
	 * Passes schema version 2 to SqliteHelperImple and sets its openHelper field to an inner
	 * SqliteHelper for the same file.
	 */
	private class MySqliteHelper extends SqliteHelperImple {
		public MySqliteHelper(Context context, String fileName) {
			super(context, fileName, 2);
			openHelper = new CloudVehicleUUCodeData.SqliteHelper(context,
					fileName);
		}

	}

	private class SqliteHelper extends SQLiteOpenHelper {
		
		public SqliteHelper(Context context, String fileName) {
			// Version 2: a file created with version 1 is handed to onUpgrade when it is opened.
			super(context, fileName, null, 2);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// type is the autoincrement row id that saveVehicle returns and upsertVehicle updates
			// by; time is declared text although queryByStatus reads it with getLong.
			StringBuffer vehicle_info_sql = new StringBuffer(
			"create table vehicle_info(").
			 append(" type integer primary key autoincrement,").
			 append(" status integer not null,").
			 append(" vehicleUuid text not null,").
			 append(" lsprefix text not null,").
			 append(" lsnum text not null,").
			 append(" oilType integer not null,").
			 append(" brand text not null,").
			 append(" model text not null,").
			 append(" picturePath text,").
			 append(" pictureCode text,").
			 append(" lstype text not null,").
			 append(" engineno text not null,").
			 append(" frameno text not null,").
			 append(" time text not null,").
			 append(" cities text,").
			 append(" birthday text not null)");
			
			db.execSQL(vehicle_info_sql.toString());
			
			// Holds update times; only isSupported writes this table and only getDefaultValue
			// reads its maximum.
			StringBuffer vehicle_update_time_sql = new StringBuffer(
					"create table vehicle_update_time(")
					.append("id integer primary key autoincrement,")
					.append("time text)");
			
			db.execSQL(vehicle_update_time_sql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Both branches drop and recreate the two tables, so a version change discards
				// every stored vehicle and time; errors are only printed.
				if (newVersion > oldVersion) {
					db.execSQL("drop table if exists vehicle_info");
					db.execSQL("drop table if exists vehicle_update_time");
					onCreate(db);
				} else {
					db.execSQL("drop table if exists vehicle_info");
					db.execSQL("drop table if exists vehicle_update_time");
					onCreate(db);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
