/*
 * Mutable place record for route ends and history destinations. One point field sits behind three
 * getters (getPoint, getPosition, getLocation) and two setters (setPoint, setGeoPoint), so a write
 * through either setter shows in all three getters. The nine-argument constructor fills an edited
 * history destination and leaves district at null and type at 0. postCode is written only by that
 * constructor and setPostCode.
 */
package com.uu.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 一个地点：路线的起点、终点或历史目的地
 */
public class PlaceInfo {

	private String id;

	private String userId;

	private String name;

	private String address;

	private String district;

	private String tel;

	private GeoPoint point;

	private long time;

	private String postCode;

	private int type;

	/** 用户对这个地点的评价 */
	private String appraise;

	public PlaceInfo() {
	}

	/**
	 * 编辑过的历史目的地：位置、名称、电话、地址、评价、时间（毫秒）、邮编、所属用户与ID
	 */
	public PlaceInfo(GeoPoint point, String name, String tel, String address, String appraise, long time,
			String postCode, String userId, String id) {
		this.point = point;
		this.name = name;
		this.tel = tel;
		this.address = address;
		this.appraise = appraise;
		this.time = time;
		this.postCode = postCode;
		this.userId = userId;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 显示的名称：有名称时用名称，否则用地址
	 */
	public String getDisplayName() {
		// A null or empty name falls back to the address, which may itself be null; for example,
		// name "" with address "X Road" gives "X Road".
		if (name != null && name.length() > 0) {
			return name;
		}
		return address;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	/**
	 * Writes the same field as setPoint.
	 */
	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}

	/**
	 * Returns the same field as getPoint and getLocation.
	 */
	public GeoPoint getPosition() {
		return point;
	}

	public GeoPoint getLocation() {
		return point;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
