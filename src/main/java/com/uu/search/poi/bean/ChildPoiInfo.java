/*
 * Holds one child POI built by parseChildPois: address parts, a category, a string uid and
 * optional parking data, plus a position that is kept only when the child JSON has a "location".
 */
package com.uu.search.poi.bean;

import com.uu.common.geometry.bean.GeoPoint;

import java.io.Serializable;

public class ChildPoiInfo implements Serializable {

	private PoiPosition position;
	private ParkInfo parkInfo;
	private String uid;
	private String name;
	private int category;
	private String province;
	private String city;
	private String district;
	private String address;

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Converts on every call through PoiPosition.getGeoPoint, so setPosition must have run first;
	 * without a "location" the position stays null and this call throws NullPointerException.
	 */
	public final GeoPoint getGeoPoint() {
		return this.position.getGeoPoint();
	}

	public final void setPosition(PoiPosition position) {
		this.position = position;
	}

	public final void setCategory(int category) {
		this.category = category;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setParkInfo(ParkInfo parkInfo) {
		this.parkInfo = parkInfo;
	}

}
