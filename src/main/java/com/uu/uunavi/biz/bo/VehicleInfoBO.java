package com.uu.uunavi.biz.bo;

import java.io.Serializable;

/**
 * Vehicle record. A vehicleId of -1 means no id has been assigned.
 */
public class VehicleInfoBO extends UserDataInfoBo implements Serializable {

	public int vehicleId = -1;
	public int vehicleType;
	public String plateNumber;
	public String vin;
	public String engineNo;
	public String ownerName;
	public String ownerPhone;
	public int color;
	public String brand;
	public String modelName;
	public String brandCode;
	public String modelCode;
	public String seriesName;
	public String city;
	public String cityCode;
	public String registerDate;
	public String plateType;
	public String extraInfo = "";

	/**
	 * Shallow copy of the vehicle fields. Location and remark are not copied and stay at the new
	 * object's defaults.
	 */
	public final VehicleInfoBO copy() {
		VehicleInfoBO info = new VehicleInfoBO();
		info.vehicleId = this.vehicleId;
		info.status = this.status;
		info.title = this.title;
		info.vehicleType = this.vehicleType;
		info.plateNumber = this.plateNumber;
		info.vin = this.vin;
		info.engineNo = this.engineNo;
		info.ownerName = this.ownerName;
		info.ownerPhone = this.ownerPhone;
		info.color = this.color;
		info.brand = this.brand;
		info.modelName = this.modelName;
		info.brandCode = this.brandCode;
		info.modelCode = this.modelCode;
		info.seriesName = this.seriesName;
		info.city = this.city;
		info.cityCode = this.cityCode;
		info.registerDate = this.registerDate;
		info.timestamp = this.timestamp;
		info.plateType = this.plateType;
		info.subtitle = this.subtitle;
		info.extraInfo = this.extraInfo;
		return info;
	}
}
