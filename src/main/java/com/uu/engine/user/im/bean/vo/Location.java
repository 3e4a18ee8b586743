/*
 * Holds a place's name, address, remark and coordinates, extending Position. It keeps raw latitude
 * and longitude beside a GeoPoint whose values pass through CoordinateConverter.convert. The
 * setters keep the two in step in both directions, so the last setter called decides the values.
 */
package com.uu.engine.user.im.bean.vo;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.json.JSONable.JSON;

/**
 * 地址位置
 ***/
public class Location extends Position {

	// 经纬度信息
	private double longitude;

	private double latitude;

	// 地址名称
	private String name;

	// 详细地址信息
	private String address;

	// 位置信息
	private GeoPoint geoPoint;

	private String remark;

	@JSON(name = "address")
	public String getAddress() {
		return address;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	@JSON(name = "latitude")
	public double getLatitude() {
		return latitude;
	}

	@JSON(name = "longitude")
	public double getLongitude() {
		return longitude;
	}

	@JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSON(name = "remark")
	public String getRemark() {
		return remark;
	}

	@JSON(name = "address")
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Sets both number fields from the point's converted values; a null point clears geoPoint but
	 * leaves the numbers unchanged.
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;

		if (geoPoint != null) {
			latitude = CoordinateConverter.convert(geoPoint
					.getLatitude());
			longitude = CoordinateConverter.convert(geoPoint
					.getLongitude());
		}
	}

	@JSON(name = "latitude")
	public void setLatitude(double latitude) {
		// Creates a GeoPoint(0, 0) on first use, so after only setLatitude(30) the point holds
		// convert(30) and longitude 0 until setLongitude runs.
		if (geoPoint == null) {
			geoPoint = new GeoPoint(0, 0);
		}

		// The point gets the converted value, while the field keeps the raw argument.
		geoPoint.latitude = CoordinateConverter.convert(latitude);
		this.latitude = latitude;
	}

	@JSON(name = "longitude")
	public void setLongitude(double longitude) {
		if (geoPoint == null) {
			geoPoint = new GeoPoint(0, 0);
		}

		geoPoint.longitude = CoordinateConverter.convert(longitude);
		this.longitude = longitude;
	}

	@JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSON(name = "remark")
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
