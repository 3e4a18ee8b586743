/*
 * Keeps a child POI's raw lat/lon doubles and turns them into a GeoPoint on request.
 */
package com.uu.search.poi.bean;

import com.uu.common.geometry.bean.GeoPoint;

import java.io.Serializable;

/**
 * POI 坐标结构
 */
public class PoiPosition implements Serializable {

	/**
	 * 取出当前结构对应得GEO坐标
	 * 
	 * @return GeoPoint 类型的GEO坐标
	 */
	public final GeoPoint getGeoPoint() {
		// Multiplies in double before the cast, so nothing overflows midway: latitude 39.5 gives
		// 364,032,000. Latitude is passed first.
		return new GeoPoint((int) (this.latitude * 2560 * 3600), (int) (this.longitude * 2560 * 3600));
	}

	/** 经度 */
	private double longitude;
	/** 纬度 */
	private double latitude;

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
