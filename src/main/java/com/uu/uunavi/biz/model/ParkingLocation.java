/*
 * Mutable holder for one parking location used with AMap navigation. It holds an id, name,
 * NaviLatLng position, address, charge type, description, telephone and city code, all filled
 * through setters. Implementing Cloneable lets Object.clone make a shallow copy, so a clone shares
 * the same NaviLatLng.
 */
package com.uu.uunavi.biz.model;

import com.amap.api.navi.model.NaviLatLng;

public class ParkingLocation implements Cloneable {

	private String parkingId;
	private String parkingName;
	/**
	 * Held by reference: setLocation keeps the caller's object, so any change made to it is seen
	 * here.
	 */
	private NaviLatLng location;
	private String address;
	/**
	 * Plain int with no JSON mapping; it reads 0 until set.
	 */
	private int chargeType;
	private String description;
	private String telephone;
	private String cityCode;

	/**
	 * get parking name
	 */
	public String getParkingName() {
		return parkingName;
	}

	/**
	 * set parking name
	 */
	public void setParkingName(String parkingName) {
		this.parkingName = parkingName;
	}

	/**
	 * get location
	 */
	public NaviLatLng getLocation() {
		return location;
	}

	/**
	 * set location
	 */
	public void setLocation(NaviLatLng location) {
		this.location = location;
	}

	/**
	 * get address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * set address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * get charge type
	 */
	public int getChargeType() {
		return chargeType;
	}

	/**
	 * set charge type
	 */
	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	/**
	 * get description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * set description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * get telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * set telephone
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getParkingId() {
		return parkingId;
	}

	public void setParkingId(String parkingId) {
		this.parkingId = parkingId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
