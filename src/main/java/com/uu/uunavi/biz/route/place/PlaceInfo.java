/*
 * Plain data holder for one saved place: an id, name, address, integer longitude and latitude, a
 * type, a time, a status and a free-text extra field. PlaceStore fills it from a table row and
 * reads it back when inserting or updating, and the Gson annotations map most fields to JSON keys.
 */
package com.uu.uunavi.biz.route.place;

import com.google.gson.annotations.SerializedName;

public class PlaceInfo {
	@SerializedName("")
	private String infoId;
	@SerializedName("name")
	private String name;
	@SerializedName("address")
	private String address;// 地址
	@SerializedName("lon")
	private int lon;// 经度
	@SerializedName("lat")
	private int lat;// 纬度
	/**
	 * With no annotation, Gson uses the field name "type" as the JSON key, and likewise "status"
	 * below.
	 */
	private int type;// 类型
	@SerializedName("created_time")
	private double time;// 时间
	private int status;// 状态
	@SerializedName("remark")
	private String expand="";// 扩展
	
	public String getInfoId() {
		return infoId;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public String getAddress() {
		return address;
	}
	public String getName() {
		return name;
	}
	public int getLat() {
		return lat;
	}
	public int getLon() {
		return lon;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Longitude comes first in the arguments, matching the column order PlaceStore reads them in.
	 */
	public void setLocation(int lon, int lat) {
		this.lon = lon;
		this.lat = lat;
	}
	public int getType() {
		return type;
	}
	public double getTime() {
		return time;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTime(double time) {
		this.time = time;
	}
	public String getExpand() {
		return expand;
	}
	public void setExpand(String expand) {
		this.expand = expand;
	}
}
