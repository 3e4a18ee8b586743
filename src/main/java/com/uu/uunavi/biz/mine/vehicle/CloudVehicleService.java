/*
 * Single entry point for vehicle storage. The data methods each take this class's lock, open the
 * current data source, make one call and close it again, so callers never manage connections. The
 * data source starts as the local CloudVehicleData store. It switches to CloudVehicleUUCodeData
 * once selectDataSource or migrateVehicles gets a non-empty user uuid. migrateVehicles moves local
 * rows into that per-user store before switching. The three IfDefault methods act on that store
 * only when the string its openDatabase returns equals oldUuid.
 */
package com.uu.uunavi.biz.mine.vehicle;

import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CloudVehicleService {

	private static CloudVehicleService instance;
	/**
	 * The current store; selectDataSource and migrateVehicles swap it under the lock, and the data
	 * methods read it under the same lock.
	 */
	private CloudVehicleDataInterface dataSource = CloudVehicleData.getInstance();
	private ReentrantLock lock = new ReentrantLock();

	public static CloudVehicleService getInstance() {
		return instance;
	}

	static {
		// Created when the class loads; initialize has an empty body, so calling it only forces
		// that loading.
		instance = new CloudVehicleService();
	}

	public static void initialize() {

	}

	/**
	 * 保存车辆信息
	 * 
	 * @param vehicleInfo
	 * @return type -1:失败，-2:已存在，其余为记录索引
	 */
	public final int saveVehicle(VehicleInfoBO vehicleInfo) {
		// The lock is released in a finally block, so an unchecked exception here does not leave
		// it held.
		lock.lock();
		try {
			dataSource.openDatabase();
			return dataSource.saveVehicle(vehicleInfo);
		} finally {
			dataSource.closeDatabase();
			lock.unlock();
		}
	}

	/**
	 * 更新车辆信息
	 * 
	 * @param vehicleInfo
	 * @return status
	 */
	public final int updateVehicle(VehicleInfoBO vehicleInfo) {
		lock.lock();
		dataSource.openDatabase();
		int status = dataSource.updateVehicle(vehicleInfo);
		dataSource.closeDatabase();
		lock.unlock();
		return status;
	}
	
	/**
	 * Kept in user settings under the key setDefaultVehicle, not in either vehicle database.
	 */
	public static void setDefaultVehicleUuid(String uuid) {
		UserSettingManager.putString("setDefaultVehicle", uuid);
	}
	
	public static String getDefaultVehicle() {
		return UserSettingManager.getString("setDefaultVehicle");
	}

	/**
	 * 根据状态查询
	 * 
	 * @return
	 */
	public final ArrayList<VehicleInfoBO> queryByStatus(int status) {
		lock.lock();
		dataSource.openDatabase();
		ArrayList<VehicleInfoBO> vehicles = dataSource.queryByStatus(status);
		dataSource.closeDatabase();
		lock.unlock();
		return vehicles;
	}

	/**
	 * 只计算有效的
	 * 
	 * @return
	 */
	public final int countVehicles() {
		lock.lock();
		dataSource.openDatabase();
		int count = dataSource.countVehicles();
		dataSource.closeDatabase();
		lock.unlock();
		return count;
	}

	public final boolean updateStatus(String vehicleUuid, int status) {
		lock.lock();
		dataSource.openDatabase();
		boolean isSuccess = dataSource.updateStatus(vehicleUuid, status);
		dataSource.closeDatabase();
		lock.unlock();
		return isSuccess;
	}

	public final double getDefaultValue() {
		lock.lock();
		dataSource.openDatabase();
		double defaultvalue = dataSource.getDefaultValue();
		dataSource.closeDatabase();
		lock.unlock();
		return defaultvalue;
	}

	public final boolean isSupported(double value) {
		lock.lock();
		dataSource.openDatabase();
		boolean isSupported = dataSource.isSupported(value);
		dataSource.closeDatabase();
		lock.unlock();
		return isSupported;
	}

	public final void selectDataSource(String userUuid) {
		lock.lock();
		try {
			// A null or empty uuid means no user, so the local store is used.
			if (userUuid == null || "".equals(userUuid)) {
				dataSource = CloudVehicleData.getInstance();
			} else {
				dataSource = CloudVehicleUUCodeData.getInstance();
			}
		} catch (Exception e) {
		} finally {
			lock.unlock();
		}
	}

	public final void migrateVehicles(String userUuid) {
		lock.lock();
		try {
			if (userUuid != null && !"".equals(userUuid)) {
				CloudVehicleData cloudVehicleData = CloudVehicleData
						.getInstance();
				// Only rows whose status shares a bit with 55 are read.
				cloudVehicleData.openDatabase();
				List<VehicleInfoBO> vehicleList = cloudVehicleData
						.queryByStatus(55);
				cloudVehicleData.closeDatabase();

				CloudVehicleUUCodeData cloudVehicleUUCodeData = CloudVehicleUUCodeData
						.getInstance();
				// deleteAll below runs even when this list is empty, so local rows outside mask 55
				// are removed without being copied.
				if (vehicleList.size() > 0) {
					cloudVehicleUUCodeData.openDatabase();
					try {
						// Each row is upserted with status forced to 2 in one transaction. If an
						// upsert throws, the finally only closes the store, and the exception
						// skips deleteAll and the dataSource switch. The outer catch swallows it,
						// so the local rows stay.
						cloudVehicleUUCodeData.beginTransaction();

						Iterator<VehicleInfoBO> iterator = vehicleList.iterator();
						while (iterator.hasNext()) {
							VehicleInfoBO vehicleInfo = iterator.next();
							vehicleInfo.status = 2;
							cloudVehicleUUCodeData.upsertVehicle(vehicleInfo);
						}

						cloudVehicleUUCodeData.commitTransaction();
					} finally {
						cloudVehicleUUCodeData.closeDatabase();
					}
				}

				// The local store was closed above, so it is reopened just for the delete.
				cloudVehicleData.openDatabase();
				cloudVehicleData.deleteAll();
				cloudVehicleData.closeDatabase();
			}

			if (userUuid != null && !"".equals(userUuid)) {
				dataSource = CloudVehicleUUCodeData.getInstance();
			} else {
				dataSource = CloudVehicleData.getInstance();
			}
		} catch (Exception e) {
		} finally {
			lock.unlock();
		}
	}

	public final void updateIfDefault(VehicleInfoBO vehicle, String oldUuid)
			throws Exception {
		lock.lock();
		CloudVehicleUUCodeData cloudVehicleUUCodeData = CloudVehicleUUCodeData
				.getInstance();
		try {
			// The upsert runs only when this string and oldUuid are both non-null and equal.
			String defaultUuid = cloudVehicleUUCodeData.openDatabase();
			if (defaultUuid != null && oldUuid != null
					&& defaultUuid.equals(oldUuid)) {
				cloudVehicleUUCodeData.upsertVehicle(vehicle);
			}
		} finally {
			cloudVehicleUUCodeData.closeDatabase();
			lock.unlock();
		}
	}

	/**
	 * @param vehicleUuid
	 * @param oldUuid
	 * @throws Exception
	 */
	public final void removeIfDefault(String vehicleUuid, String oldUuid)
			throws Exception {
		lock.lock();
		CloudVehicleUUCodeData cloudVehicleUUCodeData = CloudVehicleUUCodeData
				.getInstance();
		String defaultUuid = cloudVehicleUUCodeData.openDatabase();
		if (defaultUuid != null && oldUuid != null
				&& defaultUuid.equals(oldUuid)) {
			// Uses deleteVehicle, while changeIfDefault uses deleteVehicleOrThrow behind the same
			// check.
			cloudVehicleUUCodeData.deleteVehicle(vehicleUuid);
		}
		cloudVehicleUUCodeData.closeDatabase();

		lock.unlock();
	}

	/**
	 * @param vehicleUuid
	 * @param oldUuid
	 * @throws Exception
	 */
	public final void changeIfDefault(String vehicleUuid, String oldUuid)
			throws Exception {
		lock.lock();
		CloudVehicleUUCodeData cloudVehicleUUCodeData = CloudVehicleUUCodeData
				.getInstance();
		try {
			String defaultUuid = cloudVehicleUUCodeData.openDatabase();
			if (defaultUuid != null && oldUuid != null
					&& defaultUuid.equals(oldUuid)) {
				// An exception thrown here reaches the caller after the finally closes the store
				// and releases the lock.
				cloudVehicleUUCodeData.deleteVehicleOrThrow(vehicleUuid);
			}
		} finally {
			cloudVehicleUUCodeData.closeDatabase();
			lock.unlock();
		}
	}

}
