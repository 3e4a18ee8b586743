package com.uu.uunavi.biz.mine.vehicle;

import com.uu.uunavi.biz.bo.VehicleInfoBO;

import java.util.ArrayList;

/**
 * Storage contract shared by the anonymous and per-user vehicle stores; callers open the database
 * before each call and close it afterwards.
 */
public  interface CloudVehicleDataInterface {
	public  String openDatabase();

	public  void closeDatabase();

	/**
	 * 保存车辆信息
	 * 
	 * @param vehicleInfo
	 * @return type -1:失败，-2:已存在，其余为记录索引
	 */
	public  int saveVehicle(VehicleInfoBO vehicleInfo);

	/**
	 * 更新车辆信息
	 * 
	 * @param vehicleInfo
	 * @return status
	 */
	public  int updateVehicle(VehicleInfoBO vehicleInfo);
	
	/**
	 * 更新状态
	 * 
	 * @param vehicleUuid
	 * @param status
	 * @return
	 */
	public  boolean updateStatus(String vehicleUuid, int status);

	/**
	 * 根据状态查询
	 * 
	 * @return
	 */
	public  ArrayList<VehicleInfoBO> queryByStatus(int status);
	
	/**
	 * 只计算有效的
	 * 
	 * @return
	 */
	public int countVehicles();
	
	/**
	 * Has no database access behind it, though callers still open and close around it.
	 */
	public double getDefaultValue();
	
	public  boolean isSupported(double value);

}
