/*
 * Stores vehicle records for the current user in a SQLite file under that user's folder, through
 * one process-wide instance. openWritable must run first: it opens or reopens the file, switching
 * files when the user id changes, and close releases it. The other methods all use the shared
 * database field. Locked methods catch errors and return codes, counts or booleans. saveVehicle,
 * deleteVehicleOrThrow and the transaction pair take no lock and let SQL errors reach the caller.
 * Rows are matched either by vehicleUuid or by the plate triple lsprefix, lsnum and lstype, status
 * is tested as a bit mask, and a second table holds the update timestamp.
 */
package com.uu.uunavi.biz.vehicle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Per-user SQLite store of vehicle records. Every method that takes the lock assumes openWritable
 * has already set database; the timestamp methods skip the lock and only check for null.
 */
public class VehicleInfoStore implements VehicleDao {

	/**
	 * Open handle shared by every query method; it stays null until openWritable succeeds.
	 */
	private SQLiteDatabase database;

	/**
	 * User id whose file is currently open. It starts as "", so the first openWritable records the
	 * current user.
	 */
	private String accountId = "";

	/**
	 * Opener for the current user's file; it is dropped on a user switch or close so the next open
	 * builds one for the right path.
	 */
	private DbOpener dbHelper;

	/**
	 * Guards opening, closing and the locked queries, so no query runs against a handle that is
	 * being swapped.
	 */
	private ReentrantLock lock = new ReentrantLock();

	private static VehicleInfoStore _this;

	private VehicleInfoStore() {
	}

	public static synchronized VehicleInfoStore getDatabase() {
		// Lazy singleton, synchronized so that only one instance and one lock are ever built.
		return _this == null ? (_this = new VehicleInfoStore()) : _this;
	}

	@Override
	public String openWritable() {
		lock.lock();
		try {
			// A different user means a different file path, so the old handle is closed and the
			// helper is dropped before the new path is built.
			if (!accountId.equals(AccountModule.getInstance().getUserId())) {// userid改变后重新建库
				if (database != null && database.isOpen()) {
					database.close();
					database = null;
				}
				if (dbHelper != null) {
					dbHelper = null;
				}
				accountId = AccountModule.getInstance().getUserId();
			}
			String downloadDir = PathUtil.getDownloadDir();
			String storageDirPath = downloadDir + File.separator
					+ AccountModule.getInstance().getUserId() + File.separator;
			String dbPath = storageDirPath + "vehicleInfo";// 路径为 PathUtil.getDownloadDir()/userId/vehicleInfo
			if (dbHelper == null) {
				// Version 2 is passed on every build; a file at an older version goes through
				// onUpgrade, which rebuilds both tables.
				dbHelper = new DbOpener(BaseApplication.appContext, dbPath,
						null, 2);
			}
			// If opening throws, the file is deleted and opened once more; all data in the file is
			// lost, and a second failure lands in the outer catch with database still null.
			if (database == null || !database.isOpen()) {
				try {
					database = dbHelper.getDatabase();
				} catch (Exception e) {
					// 若打开数据库失败,删除后再重新打开
					File newPath = new File(dbPath);
					if (newPath.exists()) {
						newPath.delete();
					}
					dbHelper = new DbOpener(BaseApplication.appContext, dbPath,
							null, 2);
					database = dbHelper.getDatabase();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		// Returns the recorded user id even when opening failed, so a returned id does not prove
		// that database is usable.
		return accountId;
	}

	/**
	 * Takes no lock; it must be paired with commitTransaction on the same open handle.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * Marks the transaction successful before ending it, so the pair always commits; there is no
	 * method here that ends a transaction without committing.
	 */
	public void commitTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	@Override
	public void close() {
		lock.lock();
		try {
			// Closes the handle but leaves database set and accountId unchanged. The next
			// openWritable sees a closed handle and a null helper, and builds a new helper for the
			// same user.
			if (database != null && database.isOpen()) {
				database.close();
			}
			dbHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Sets the inherited helper to a DbHelper built with the same context, name, factory and
	 * version.
	 */
	private class DbOpener extends DatabaseOpener {
		public DbOpener(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
			helper = new DbHelper(context, name, factory, version);
		}
	}

	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds two tables: vehicle_info for records and vehicle_update_time for the stored
			// update timestamp.
			StringBuffer createsql = new StringBuffer();
			createsql.append("create table vehicle_info(");
			// The autoincrement id is stored in the column named type, and insertVehicle
			// and saveVehicle return or match it as the row id.
			createsql.append(" type integer primary key autoincrement,");// 本地自增id(主键)
			createsql.append(" status integer not null,");// 状态
			createsql.append(" vehicleUuid text not null,");
			createsql.append(" lsprefix text not null,");
			createsql.append(" lsnum text not null,");
			createsql.append(" oilType integer not null,");
			createsql.append(" brand text not null,");
			createsql.append(" model text not null,");
			createsql.append(" picturePath text,");
			createsql.append(" pictureCode text,");
			createsql.append(" lstype text not null,");
			createsql.append(" engineno text not null,");
			createsql.append(" frameno text not null,");
			createsql.append(" time text not null,");
			createsql.append(" cities text,");
			// The columns marked not null reject inserts with null values there, so those
			// VehicleInfo fields must be set before an insert.
			createsql.append(" birthday text not null)");// 生日
			db.execSQL(createsql.toString());
			createsql = new StringBuffer();
			createsql.append("create table vehicle_update_time(");
			createsql.append("id integer primary key autoincrement,");//id
			createsql.append("time text)");//timestamp
			db.execSQL(createsql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Both branches drop and recreate the two tables, so any version change discards
				// all stored vehicles and the timestamp.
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
	
	@Override
	public int insertVehicle(VehicleInfo vehicleInfo) {
		int id = -1;
		lock.lock();
		try {
			Cursor cursor = database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?",new String[]{vehicleInfo.province,vehicleInfo.licence,vehicleInfo.typeCode});
			if(cursor != null){
				id = cursor.moveToFirst()?cursor.getInt(cursor.getColumnIndexOrThrow("type")):-1;
				cursor.close();
			}
			if(id == -1){
				database.execSQL("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{vehicleInfo.id,vehicleInfo.type,vehicleInfo.province,vehicleInfo.licence,vehicleInfo.oilCode,vehicleInfo.brand,vehicleInfo.model,vehicleInfo.iconPath,vehicleInfo.modelCode,vehicleInfo.typeCode,vehicleInfo.engine,vehicleInfo.vin,vehicleInfo.time,vehicleInfo.cities,vehicleInfo.buyDate});  
				// Reads the new id back by the same plate triple, because the insert statement
				// itself returns nothing.
				cursor = database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?",new String[]{vehicleInfo.province,vehicleInfo.licence,vehicleInfo.typeCode});
				if(cursor != null){
					id = cursor.moveToFirst()?cursor.getInt(cursor.getColumnIndexOrThrow("type")):-1;
					cursor.close();
				}
			}else{
				id = -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return id;
	}

	/**
	 * 更新车辆信息
	 */
	@Override
	public int updateVehicle(VehicleInfo vehicleInfo) {
		int result = 1;
		lock.lock();
		String uuid = "";
		try {
			// Only rows whose status shares at least one bit with the mask 55 count as a conflict;
			// only the first matching row's uuid is checked.
			Cursor cursor = database.rawQuery("select vehicleUuid from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ? and (status&?) !=0",new String[]{vehicleInfo.province,vehicleInfo.licence,vehicleInfo.typeCode,String.valueOf(55)});
			if(cursor != null){
				uuid = cursor.moveToFirst()?cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid")):"";
				cursor.close();
			}
			if(uuid == null || "".equals(uuid) || uuid.equals(vehicleInfo.id)){
				database.execSQL("update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where vehicleUuid = ?", new Object[]{vehicleInfo.type,vehicleInfo.province,vehicleInfo.licence,vehicleInfo.oilCode,vehicleInfo.brand,vehicleInfo.model,vehicleInfo.iconPath,vehicleInfo.modelCode,vehicleInfo.typeCode,vehicleInfo.engine,vehicleInfo.vin,vehicleInfo.time,vehicleInfo.cities,vehicleInfo.buyDate,vehicleInfo.id});
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result=-1;
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * 根据uuid更新车辆状态
	 * @param vehicleUuid
	 * @param status
	 * @return true-操作成功；false-操作失败。
	 */
	@Override
	public boolean updateStatus(String vehicleUuid,int status) {
		boolean result = true;
		lock.lock();
		try {
			database.execSQL("update vehicle_info set status = ? where vehicleUuid = ?", new Object[]{status,vehicleUuid});
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			lock.unlock();
		}
		return result;
	}

	@Override
	public ArrayList<VehicleInfo> queryByStatus(int status) {
		lock.lock();
		ArrayList<VehicleInfo> list = new ArrayList<VehicleInfo>();
		try {
			//flag-按照flag查询
			Cursor cursor = database.rawQuery("select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities from vehicle_info where (status&?) !=0 order by time asc ",new String[]{String.valueOf(status)});
			VehicleInfo vehicleInfo;
			if(cursor != null){
				while(cursor.moveToNext()){
					vehicleInfo = new VehicleInfo();
					// The local autoincrement id from the type column goes into sourceType, and
					// the status column goes into type.
					vehicleInfo.sourceType = (cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					vehicleInfo.type = (cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					vehicleInfo.id = (cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid")));
					vehicleInfo.province = (cursor.getString(cursor.getColumnIndexOrThrow("lsprefix")));
					vehicleInfo.licence = (cursor.getString(cursor.getColumnIndexOrThrow("lsnum")));
					vehicleInfo.oilCode = (cursor.getInt(cursor.getColumnIndexOrThrow("oilType")));
					vehicleInfo.brand = (cursor.getString(cursor.getColumnIndexOrThrow("brand")));
					vehicleInfo.model = (cursor.getString(cursor.getColumnIndexOrThrow("model")));
					vehicleInfo.iconPath = (cursor.getString(cursor.getColumnIndexOrThrow("picturePath")));
					vehicleInfo.modelCode = (cursor.getString(cursor.getColumnIndexOrThrow("pictureCode")));
					vehicleInfo.typeCode = (cursor.getString(cursor.getColumnIndexOrThrow("lstype")));
					vehicleInfo.engine = (cursor.getString(cursor.getColumnIndexOrThrow("engineno")));
					vehicleInfo.vin = (cursor.getString(cursor.getColumnIndexOrThrow("frameno")));
					// The time column is text but is read back as a long.
					vehicleInfo.time = (cursor.getLong(cursor.getColumnIndexOrThrow("time")));
					vehicleInfo.cities = (cursor.getString(cursor.getColumnIndexOrThrow("cities")));
					vehicleInfo.buyDate = (cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
					list.add(vehicleInfo);
				}
			cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return list;
	}

	/**
	 * 统计列表大小
	 */
	@Override
	public int countByStatus(int status) {
		int count = 0;
		lock.lock();
		try {
			Cursor cursor = database.rawQuery("select count(type) from vehicle_info where (status&?) !=0",new String[]{String.valueOf(status)});
			if(cursor != null){
				count = cursor.moveToFirst()?cursor.getInt(0):0;
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return count;
	}
	
	@Override
	public boolean updateTimestamp(double newTime){
		try {
			if (database != null) {
				int id = 0;
				double time = 0;
				Cursor cursor = database.rawQuery("select time,id from vehicle_update_time ",new String[]{});
				if(cursor != null){
					if(cursor.moveToFirst()){
						time = cursor.getDouble(0);
						id = cursor.getInt(1);
					}
					cursor.close();
				}
				// A stored time of 0 cannot be told apart from no row here, so this branch inserts
				// another row rather than updating.
				if(time == 0){
					database.execSQL(
							"insert into vehicle_update_time(time) values(?)",
							new String[] { String.valueOf(newTime)} );
				}else{
					if(newTime>time){
						database.execSQL(
								"update vehicle_update_time set time = ? where id = ?",
								new String[] { String.valueOf(newTime),String.valueOf(id)} );
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public double getTimestamp(){
		double time = 0;
		try {
			if (database != null) {
				// Takes the maximum over all rows, so extra rows added by the insert branch above
				// do not lower the result.
				Cursor cursor = database.rawQuery("select max(time) from vehicle_update_time",new String[]{});
				if(cursor != null){
					if(cursor.moveToFirst()){
						time = cursor.getDouble(0);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Upserts without the lock and lets SQL errors escape. A known uuid updates that row in place
	 * and keeps its uuid. Otherwise a row with the same plate triple is updated by local id and
	 * takes the new uuid. If neither matches, a new row is inserted.
	 */
	public void saveVehicle(VehicleInfo vehicleInfo) throws Exception{
		int id = -1;
		Cursor cursor = database.rawQuery("select type from vehicle_info where vehicleUuid = ?",new String[]{vehicleInfo.id});
		if(cursor != null){
			id = cursor.moveToFirst()?cursor.getInt(cursor.getColumnIndexOrThrow("type")):-1;
			cursor.close();
		}
		if(id == -1){
			//check aleardy exist
			cursor = database.rawQuery("select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?",new String[]{vehicleInfo.province,vehicleInfo.licence,vehicleInfo.typeCode});
			if(cursor != null){
				id = cursor.moveToFirst()?cursor.getInt(cursor.getColumnIndexOrThrow("type")):-1;
				cursor.close();
			}
			if(id == -1){
				//do insert
				database.execSQL("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{vehicleInfo.id,vehicleInfo.type,vehicleInfo.province,vehicleInfo.licence,vehicleInfo.oilCode,vehicleInfo.brand,vehicleInfo.model,vehicleInfo.iconPath,vehicleInfo.modelCode,vehicleInfo.typeCode,vehicleInfo.engine,vehicleInfo.vin,vehicleInfo.time,vehicleInfo.cities,vehicleInfo.buyDate});  
			}else{
				//do update
				database.execSQL("update vehicle_info set vehicleUuid = ?,status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where type = ?", new Object[]{vehicleInfo.id,vehicleInfo.type,vehicleInfo.province,vehicleInfo.licence,vehicleInfo.oilCode,vehicleInfo.brand,vehicleInfo.model,vehicleInfo.iconPath,vehicleInfo.modelCode,vehicleInfo.typeCode,vehicleInfo.engine,vehicleInfo.vin,vehicleInfo.time,vehicleInfo.cities,vehicleInfo.buyDate,String.valueOf(id)});
			}
		}else{
			database.execSQL("update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?   where vehicleUuid = ?", new Object[]{vehicleInfo.type,vehicleInfo.province,vehicleInfo.licence,vehicleInfo.oilCode,vehicleInfo.brand,vehicleInfo.model,vehicleInfo.iconPath,vehicleInfo.modelCode,vehicleInfo.typeCode,vehicleInfo.engine,vehicleInfo.vin,vehicleInfo.time,vehicleInfo.cities,vehicleInfo.buyDate,vehicleInfo.id});
		}
	}
	
	/**
	 * 根据uuid删除车辆信息
	 * @param vehicleUuid
	 * @return true-操作成功；false-操作失败。
	 */
	public boolean deleteVehicle(String vehicleUuid) {
		boolean result = true;
		lock.lock();
		try {
			database.execSQL("delete from vehicle_info where vehicleUuid = ? ", new Object[]{vehicleUuid});
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * Like deleteVehicle but without the lock, and any SQL error reaches the caller.
	 */
	public void deleteVehicleOrThrow(String vehicleUuid) throws Exception {
		database.execSQL("delete from vehicle_info where vehicleUuid = ? ", new Object[]{vehicleUuid});
	}
}
