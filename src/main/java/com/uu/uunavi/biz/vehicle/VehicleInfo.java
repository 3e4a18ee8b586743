/*
 * Vehicle record kept as a favorite item: it adds licence, model, fuel, engine, VIN, purchase date
 * and city fields to FavoriteItem, and copy() produces a field-by-field duplicate.
 */
package com.uu.uunavi.biz.vehicle;

import com.uu.uunavi.biz.favorite.FavoriteItem;

import java.io.Serializable;

public class VehicleInfo extends FavoriteItem implements Serializable {
	public int sourceType = -1;
	public int carType;
	public String carId;
	public String province;
	public String licence;
	public String typeCode;
	public String typeName;
	public int oilCode;
	public String brandCode;
	public String model;
	public String brand;
	public String iconPath;
	public String modelCode;
	public String engine;
	public String vin;
	public String buyDate;
	/**
	 * Comma-separated city list; VehicleSyncer splits it into a JSON array for upload and joins
	 * the server's cities back into it.
	 */
	public String cities = "";
	public String remark2;

	public VehicleInfo copy() {
		// Shallow copy that also carries the inherited type, id, time and remark; the strings are
		// shared, since String is immutable.
		VehicleInfo copy = new VehicleInfo();
		copy.sourceType = sourceType;
		copy.type = type;
		copy.id=id;
		copy.carType=carType;
		copy.carId=carId;
		copy.province=province;
		copy.licence=licence;
		copy.typeCode=typeCode;
		copy.typeName=typeName;
		copy.oilCode=oilCode;
		copy.brandCode=brandCode;
		copy.model=model;
		copy.brand=brand;
		copy.iconPath=iconPath;
		copy.modelCode=modelCode;
		copy.engine=engine;
		copy.vin=vin;
		copy.remark2=remark2;
		copy.time=time;
		copy.buyDate=buyDate;
		copy.remark=remark;
		copy.cities=cities;
		return copy;
	}
}
