/*
 * Snapshot of one SDK PoiInfo, copied into final fields at construction so later changes to the
 * PoiInfo do not show here.
 */
package com.uu.engine.search.model;

import com.solvevel.android.search.beans.PoiInfo;

/**
 * 检索到的一个地点：名称、地址与到检索中心的距离（米）
 */
public class PoiResult {

	private final String name;

	private final String address;

	private final int distance;

	private final long id;

	private final String phone;

	private final String city;

	private final String district;

	/**
	 * The info must not be null.
	 */
	public PoiResult(PoiInfo info) {
		this.name = info.getName();
		this.address = info.getAddress();
		this.distance = info.getDistance();
		this.id = info.getId();
		// Only the first phone entry is kept, cast to String; a null or empty list gives null.
		this.phone = info.getPhoneNum() == null || info.getPhoneNum().isEmpty() ? null : (String) info.getPhoneNum().get(0);
		this.city = info.getCity();
		this.district = info.getDistrict();
	}

	public long getId() {
		return id;
	}

	/** 第一个电话，没有时为空 */
	public String getPhone() {
		return phone;
	}

	/** 所在的城市 */
	public String getCityCode() {
		// Returns the city value copied from PoiInfo, not a numeric code.
		return city;
	}

	/** 附加信息：所在的区 */
	public String getExtraInfo() {
		// Returns the district copied from PoiInfo.
		return district;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getDistance() {
		return distance;
	}
}
