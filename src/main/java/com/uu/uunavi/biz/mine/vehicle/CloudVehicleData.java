/*
 * Stores vehicle records in one SQLite table, vehicle_info, kept in a file named vehicleInfo under
 * the directory given by ExStorageFileConfig.getEdbfDir. Callers open the database, run the query
 * or write methods, then close it. Each method reads the shared database field, so calling one
 * before openDatabase fails inside its catch and returns that method's fallback value. Every
 * method that touches the connection holds the same ReentrantLock, so calls from different threads
 * run one at a time. The nested helpers create the table and rebuild it when the schema version
 * changes.
 */
package com.uu.uunavi.biz.mine.vehicle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 车辆信息
 * 
 */
public class CloudVehicleData implements CloudVehicleDataInterface {

	private static CloudVehicleData instance;
	/**
	 * Open connection, set by openDatabase and closed by closeDatabase; null until the first open,
	 * and every query method dereferences it.
	 */
	private SQLiteDatabase database;

	/**
	 * Lazy creation is synchronized, so threads calling this at once share one instance.
	 */
	public static synchronized CloudVehicleData getInstance() {
		if (instance == null) {
			instance = new CloudVehicleData();
		}
		return instance;
	}

	private CloudVehicleData() {

	}

	/**
	 * Built on the first open and set back to null by closeDatabase, so each open after a close
	 * builds a fresh helper.
	 */
	private MySqliteHelper sqliteHelper;
	/**
	 * Guards database and sqliteHelper across threads; each method that touches them takes it and
	 * releases it in finally.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Opens the file only when there is no open connection, so repeated calls reuse it. Returns
	 * null on every path, so the result says nothing about success.
	 */
	@Override
	public final String openDatabase() {
		lock.lock();
		try {
			if (sqliteHelper == null) {
				sqliteHelper = new MySqliteHelper(
						NormandyApplication.appContext,
						ExStorageFileConfig.getEdbfDir().getPath()
								+ DenotationUtil.slash + "vehicleInfo");
			}
			if ((database == null) || (!database.isOpen())) {
				// If opening throws, the file is deleted and a new helper recreates it empty,
				// which discards every stored vehicle; a second failure falls to the outer catch.
				try {
					database = sqliteHelper.getDatabase();
				} catch (Exception e) {
					File vehicleInfoFile = new File(ExStorageFileConfig
							.getEdbfDir().getPath()
							+ DenotationUtil.slash
							+ "vehicleInfo");
					if (vehicleInfoFile.exists()) {
						vehicleInfoFile.delete();
					}
					sqliteHelper = new MySqliteHelper(
							NormandyApplication.appContext, ExStorageFileConfig
									.getEdbfDir().getPath()
									+ DenotationUtil.slash + "vehicleInfo");
					database = sqliteHelper.getDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			lock.unlock();
		}
		return null;
	}

	/**
	 * Keeps the closed object in database; openDatabase detects it through isOpen and reopens.
	 */
	@Override
	public final void closeDatabase() {
		lock.lock();
		try {
			if ((database != null) && (database.isOpen())) {
				database.close();
			}
			sqliteHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

	}

	/**
	 * 保存车辆信息
	 * 
	 * @param vehicleInfo
	 * @return type -1:失败，-2:已存在，其余为记录索引
	 */
	@Override
	public final int saveVehicle(VehicleInfoBO vehicleInfo) {
		lock.lock();
		// Stays -1 if the lookup or insert throws, including when openDatabase was not called
		// first.
		int flag = -1;
		try {
			// A row counts as existing when prefix, number and lstype all match, whatever its
			// status.
			Cursor cursor = database
					.rawQuery(
							"select type from vehicle_info"
									+ " where lsprefix = ? and lsnum = ? and lstype = ?",
							new String[] { vehicleInfo.lsPrefix, vehicleInfo.lsNum,
									vehicleInfo.lsType });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					flag = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
				}
				cursor.close();
			}
			// Not found: insert, then read back the autoincrement type key as the result; e.g. the
			// first vehicle saved into an empty table gets 1.
			if (flag == -1) {
				database.execSQL(
						"insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { vehicleInfo.vehicleUuid, vehicleInfo.status,
								vehicleInfo.lsPrefix, vehicleInfo.lsNum, vehicleInfo.oilType,
								vehicleInfo.brand, vehicleInfo.model, vehicleInfo.picturePath,
								vehicleInfo.pictureCode, vehicleInfo.lsType, vehicleInfo.engineNo,
								vehicleInfo.frameNo, vehicleInfo.time, vehicleInfo.cities,
								vehicleInfo.birthday });
				cursor = database
						.rawQuery(
								"select type from vehicle_info"
										+ " where lsprefix = ? and lsnum = ? and lstype = ?",
								new String[] { vehicleInfo.lsPrefix, vehicleInfo.lsNum,
										vehicleInfo.lsType });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						flag = cursor.getInt(cursor
								.getColumnIndexOrThrow("type"));
					}
					cursor.close();
				}
			} else {
				// Found: the existing key is dropped and -2 is reported, so this method never
				// inserts the same plate twice.
				flag = -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return flag;
	}

	/**
	 * 更新车辆信息
	 * 
	 * @param vehicleInfo
	 * @return status
	 */
	@Override
	public final int updateVehicle(VehicleInfoBO vehicleInfo) {
		lock.lock();
		// 1 means a conflict was found and nothing was written, 0 means updated, -1 means an
		// exception.
		int status = 1;
		try {
			// 检测原有数据是冲突
			String vehicleUuid = "";
			// Looks for a row with the same plate whose status shares any bit with the fixed mask
			// 55; only the first match is read.
			Cursor cursor = database
					.rawQuery(
							"select vehicleUuid from vehicle_info "
									+ "where lsprefix = ? and lsnum = ? and lstype = ? and (status&?) !=0",
							new String[] { vehicleInfo.lsPrefix,
									vehicleInfo.lsNum,
									vehicleInfo.lsType,
									"55"
											});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					vehicleUuid = cursor.getString(cursor
							.getColumnIndexOrThrow("vehicleUuid"));
				}
				cursor.close();
			}

			// 没有冲突则更新
			if ((vehicleUuid == null || "".equals(vehicleUuid))
					|| (vehicleUuid.equals(vehicleInfo.vehicleUuid))) {
				// The row is chosen by vehicleUuid, so a uuid with no row updates nothing yet
				// still returns 0.
				database.execSQL(
						"update vehicle_info set status = ?,"
								+ "lsprefix = ?,lsnum = ?,"
								+ "oilType = ?,brand = ?,"
								+ "model = ?,picturePath = ?,"
								+ "pictureCode = ?,"
								+ "lstype = ?,engineno = ?,"
								+ "frameno = ?,"
								+ "time = ?,cities = ?,birthday = ?   "
								+ "where vehicleUuid = ?",
						new Object[] { vehicleInfo.status, vehicleInfo.lsPrefix,
								vehicleInfo.lsNum, vehicleInfo.oilType,
								vehicleInfo.brand, vehicleInfo.model,
								vehicleInfo.picturePath, vehicleInfo.pictureCode,
								vehicleInfo.lsType, vehicleInfo.engineNo,
								vehicleInfo.frameNo, vehicleInfo.time,
								vehicleInfo.cities, vehicleInfo.birthday,
								vehicleInfo.vehicleUuid });
				status = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		} finally {
			lock.unlock();
		}
		return status;
	}

	/**
	 * 更新状态
	 * 
	 * @param vehicleUuid
	 * @param status
	 * @return
	 */
	@Override
	public final boolean updateStatus(String vehicleUuid, int status) {
		lock.lock();
		// execSQL reports no row count, so true only means no exception was thrown; an unknown
		// uuid also returns true.
		boolean isSuccess = true;
		try {
			database.execSQL(
					"update vehicle_info" + " set status = ?"
							+ " where vehicleUuid = ?",
					new Object[] { status, vehicleUuid });
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return isSuccess;
	}

	/**
	 * 根据状态查询
	 * 
	 * @return
	 */
	@Override
	public final ArrayList<VehicleInfoBO> queryByStatus(int status) {
		lock.lock();
		// Returned empty when nothing matches or the query fails; rows read before a mid-loop
		// exception stay in the list.
		ArrayList<VehicleInfoBO> vehicles = new ArrayList<VehicleInfoBO>();
		try {
			// status is a bit mask: a row is returned when its status shares any set bit with it,
			// oldest time first. Passing 0 matches nothing.
			Cursor cursor = database
					.rawQuery(
							"select type,status,vehicleUuid,lsprefix,lsnum,oilType,"
									+ "brand,model,picturePath,pictureCode,lstype,"
									+ "engineno,frameno,time,birthday,cities"
									+ " from vehicle_info "
									+ "where (status&?) !=0 order by time asc ",
							new String[] { String.valueOf(status) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					VehicleInfoBO vehicle = new VehicleInfoBO();
					vehicle.type = cursor.getInt(cursor
							.getColumnIndexOrThrow("type"));
					vehicle.status = cursor.getInt(cursor
							.getColumnIndexOrThrow("status"));
					vehicle.vehicleUuid = cursor.getString(cursor
							.getColumnIndexOrThrow("vehicleUuid"));
					vehicle.lsPrefix = cursor.getString(cursor
							.getColumnIndexOrThrow("lsprefix"));
					vehicle.lsNum = cursor.getString(cursor
							.getColumnIndexOrThrow("lsnum"));
					vehicle.oilType = cursor.getInt(cursor
							.getColumnIndexOrThrow("oilType"));
					vehicle.brand = cursor.getString(cursor
							.getColumnIndexOrThrow("brand"));
					vehicle.model = cursor.getString(cursor
							.getColumnIndexOrThrow("model"));
					vehicle.picturePath = cursor.getString(cursor
							.getColumnIndexOrThrow("picturePath"));
					vehicle.pictureCode = cursor.getString(cursor
							.getColumnIndexOrThrow("pictureCode"));
					vehicle.lsType = cursor.getString(cursor
							.getColumnIndexOrThrow("lstype"));
					vehicle.engineNo = cursor.getString(cursor
							.getColumnIndexOrThrow("engineno"));
					vehicle.frameNo = cursor.getString(cursor
							.getColumnIndexOrThrow("frameno"));
					vehicle.time = cursor.getLong(cursor
							.getColumnIndexOrThrow("time"));
					vehicle.cities = cursor.getString(cursor
							.getColumnIndexOrThrow("cities"));

					vehicle.birthday = cursor.getString(cursor
							.getColumnIndexOrThrow("birthday"));

					vehicles.add(vehicle);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return vehicles;
	}

	/**
	 * 只计算有效的
	 * 
	 * @return
	 */
	@Override
	public final int countVehicles() {

		lock.lock();
		// Stays 0 on failure, so a failure looks the same as an empty table.
		int count = 0;
		try {
			// Same mask test as the conflict check in updateVehicle; type is the primary key, so
			// count(type) counts every matching row.
			Cursor cursor = database
					.rawQuery(
							"select count(type) from vehicle_info where (status&?) !=0",
							new String[] { "55"});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return count;
	}

	/**
	 * Removes every row whatever its status. It is not part of CloudVehicleDataInterface, so
	 * callers reach it through the concrete class, as migrateVehicles does.
	 */
	public final void deleteAll() {
		lock.lock();
		try {
			database.execSQL("delete from vehicle_info");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Fixed values that use no database state, although the service still opens and closes around
	 * them.
	 */
	@Override
	public final double getDefaultValue() {
		return 0.0;
	}

	@Override
	public final boolean isSupported(double value) {
		return true;
	}

	/**
	 * Passes the file name and dbVersion to SqliteHelperImple and assigns its inherited openHelper
	 * field to the SQLiteOpenHelper below, which creates and upgrades the table.
	 */
	private class MySqliteHelper extends SqliteHelperImple {

		public MySqliteHelper(Context context, String name) {
			super(context, name, CloudVehicleData.dbVersion);
			openHelper = new SqliteHelper(context, name);
		}

	}

	/**
	 * Schema version given to both helpers; raising it makes SQLiteOpenHelper run onUpgrade on
	 * existing files at the next open.
	 */
	private static int dbVersion = 2;

	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context, String name) {
			super(context, name, null, CloudVehicleData.dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// type is the autoincrement key that saveVehicle returns; time is declared text, while
			// the readers take it back with getLong.
			StringBuffer querybuffer = new StringBuffer();
			querybuffer.append("create table vehicle_info(");
			querybuffer.append(" type integer primary key autoincrement,");
			querybuffer.append(" status integer not null,");
			querybuffer.append(" vehicleUuid text not null,");
			querybuffer.append(" lsprefix text not null,");
			querybuffer.append(" lsnum text not null,");
			querybuffer.append(" oilType integer not null,");
			querybuffer.append(" brand text not null,");
			querybuffer.append(" model text not null,");
			querybuffer.append(" picturePath text,");
			querybuffer.append(" pictureCode text,");
			querybuffer.append(" lstype text not null,");
			querybuffer.append(" engineno text not null,");
			querybuffer.append(" frameno text not null,");
			querybuffer.append(" time text not null,");
			querybuffer.append(" cities text,");
			querybuffer.append(" birthday text not null)");
			db.execSQL(querybuffer.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				if (newVersion > oldVersion) {
					// 升级
					List<VehicleInfoBO> carlist = queryAll(db);

					db.execSQL("drop table if exists vehicle_info");
					// 然后执行正常的创建数据库。
					onCreate(db);

					try {
						if (carlist.size() > 0) {
							// The inserts share one transaction. If any insert fails,
							// endTransaction without setTransactionSuccessful rolls them all back,
							// the catch swallows the error, and the recreated table stays empty.
							db.beginTransaction();
							try {

							Iterator<VehicleInfoBO> iterator = carlist
									.iterator();
							while (iterator.hasNext()) {
								VehicleInfoBO vehicleInfo = iterator.next();
								// queryAll does not read cities, so each restored row gets
								// whatever cities value a new VehicleInfoBO holds.
								db.execSQL(
										"insert into"
												+ " vehicle_info(vehicleUuid,status,"
												+ "lsprefix,lsnum,oilType,"
												+ "brand,model,picturePath,pictureCode,"
												+ "lstype,engineno,frameno,"
												+ "time,birthday,cities" + ") "
												+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
										new Object[] { vehicleInfo.vehicleUuid,
												vehicleInfo.status,
												vehicleInfo.lsPrefix,
												vehicleInfo.lsNum,
												vehicleInfo.oilType,
												vehicleInfo.brand,
												vehicleInfo.model,
												vehicleInfo.picturePath,
												vehicleInfo.pictureCode,
												vehicleInfo.lsType,
												vehicleInfo.engineNo,
												vehicleInfo.frameNo,
												vehicleInfo.time,
												vehicleInfo.birthday,
												vehicleInfo.cities });
							}

							db.setTransactionSuccessful();
							} finally {
								db.endTransaction();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 降级，
					db.execSQL("drop table if exists vehicle_info");
					// 然后执行正常的创建数据库。
					onCreate(db);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 查询所有车辆
		 * 
		 * @return
		 */
		private ArrayList<VehicleInfoBO> queryAll(SQLiteDatabase database) {
			// Reads from the db handed to onUpgrade rather than the outer database field, which is
			// assigned only after the helper finishes opening. Returns an empty list if the query
			// fails, and the upgrade then leaves an empty table.
			ArrayList<VehicleInfoBO> vehicles = new ArrayList<VehicleInfoBO>();
			try {

				Cursor cursor = database
						.rawQuery(
								"select type,status,vehicleUuid,lsprefix,lsnum,oilType,"
										+ "brand,model,picturePath,pictureCode,lstype,"
										+ "engineno,frameno,time,birthday"
										+ " from vehicle_info",
										new String[] {});
				if (cursor != null) {
					while (cursor.moveToNext()) {
						VehicleInfoBO vehicle = new VehicleInfoBO();
						vehicle.type = cursor.getInt(cursor
								.getColumnIndexOrThrow("type"));
						vehicle.status = cursor.getInt(cursor
								.getColumnIndexOrThrow("status"));
						vehicle.vehicleUuid = cursor 
								.getString(cursor
										.getColumnIndexOrThrow("vehicleUuid"));
						vehicle.lsPrefix = cursor.getString(cursor
								.getColumnIndexOrThrow("lsprefix"));
						vehicle.lsNum = cursor.getString(cursor
								.getColumnIndexOrThrow("lsnum"));
						vehicle.oilType = cursor.getInt(cursor
								.getColumnIndexOrThrow("oilType"));
						vehicle.brand = cursor.getString(cursor
								.getColumnIndexOrThrow("brand"));
						vehicle.model = cursor.getString(cursor
								.getColumnIndexOrThrow("model"));
						vehicle.picturePath = cursor.getString(cursor
								.getColumnIndexOrThrow("picturePath"));
						vehicle.pictureCode = cursor.getString(cursor
								.getColumnIndexOrThrow("pictureCode"));
						vehicle.lsType = cursor.getString(cursor
								.getColumnIndexOrThrow("lstype"));
						vehicle.engineNo = cursor.getString(cursor
								.getColumnIndexOrThrow("engineno"));
						vehicle.frameNo = cursor.getString(cursor
								.getColumnIndexOrThrow("frameno"));
						vehicle.time = cursor.getLong(cursor
								.getColumnIndexOrThrow("time"));

						vehicle.birthday = cursor.getString(cursor
								.getColumnIndexOrThrow("birthday"));

						vehicles.add(vehicle);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vehicles;
		}
	}

}
