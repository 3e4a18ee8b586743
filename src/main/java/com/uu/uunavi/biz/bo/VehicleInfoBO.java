/*
 * Holds one vehicle's registration, owner, plate, model, picture and violation-query details on
 * top of the common user data fields. All fields are public, so callers set them directly. copy
 * produces a separate object with the same field values.
 */
package com.uu.uunavi.biz.bo;

import java.io.Serializable;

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
	public String vehicleUuid;			// 车辆标识
	public String lsPrefix;				// 车牌省份简称
	public String lsNum;				// 车牌号码
	public String lsType;				// 号牌种类
	public int oilType;					// 油品
	public String model;				// 车型
	public String vehicleBrand;			// 品牌名称
	public String pictureCode;			// 车型图片代码
	public String picturePath;			// 车型图片路径
	public String frameNo;				// 车架号
	public String birthday;				// 购车日期
	public String cities;				// 违章查询城市
	public long time;					// 修改时间
	public int type;					// 车辆类型

	/**
	 * Copies field by field, so any field added to this class or its parent must also be added
	 * here to reach the copy. Location and remark are not copied: the copy keeps location null and
	 * remark empty. Object fields such as the strings are shared between the two objects.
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
		info.vehicleUuid = this.vehicleUuid;
		info.lsPrefix = this.lsPrefix;
		info.lsNum = this.lsNum;
		info.lsType = this.lsType;
		info.oilType = this.oilType;
		info.model = this.model;
		info.vehicleBrand = this.vehicleBrand;
		info.pictureCode = this.pictureCode;
		info.picturePath = this.picturePath;
		info.frameNo = this.frameNo;
		info.birthday = this.birthday;
		info.cities = this.cities;
		info.time = this.time;
		info.type = this.type;
		return info;
	}
}
