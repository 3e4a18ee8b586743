/*
 * Holds one saved place as plain fields, filled by the DAO's cursor mapping or by callers before
 * insert and update. Coordinates are ints, and status is an int that the DAO queries test with
 * bitwise masks.
 */
package com.uu.uunavi.biz.route.commonplace;

import com.uu.common.geometry.bean.GeoPoint;

public class NaviPlace {
	private String infoId;
	private String addr;
	private String name;
	private int lon;
	private int lat;
	private int type;
	private double time;
	private int status;
	/**
	 * Starts empty, but setExpand or a null expand column can make it null.
	 */
	private String  expand = "";
	
	public final String getInfoId() {
		return infoId;
	}
	public final void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public final String getAddr() {
		return addr;
	}
	public final String getName() {
		return name;
	}
	public final int getLat() {
		return lat;
	}
	public final int getLon() {
		return lon;
	}
	public final void setAddr(String addr) {
		// 设置地址
		this.addr = addr;
	}
	public final void setName(String name) {
		//设置名称
		this.name = name;
	}
	public final void setLonLat(int lon, int lat) {
		this.lon = lon;
		this.lat = lat;
	}
	public final int getType() {
		return type;
	}
	public final double getTime() {
		return time;
	}
	public final void setType(int type) {
		this.type = type;
	}
	
	public final int getStatus() {
		return status;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTime(double time) {
		this.time = time;
	}
	
	public final String getExpand() {
		return expand;
	}
	
	public final void setExpand(String expand) {
		this.expand = expand;
	}
	
	/**
	 * GeoPoint takes lat first, the reverse of setLonLat's order.
	 */
	public final GeoPoint getGeoPoint() {
		return new GeoPoint(lat,lon);
	}
}
