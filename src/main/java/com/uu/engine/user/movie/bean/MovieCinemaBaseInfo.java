/*
 * Bean for one cinema, mapped to and from JSON by the @JSON names on its accessors. geoPoint has
 * no annotation, so it is held beside the JSON-mapped location rather than read from a key. Most
 * String fields default to "", but price, telephone and location start as null.
 */
package com.uu.engine.user.movie.bean;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.util.Location;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 电影院基础信息
 * 
 */
public class MovieCinemaBaseInfo extends JSONable {

	private String address = ""; // 地址

	private String city = ""; // 所在市

	private String district = ""; // 所在区

	/**
	 * This is null until it is set, so callers of getTelephone must handle a null array as well as
	 * an empty one.
	 */
	private String[] telephone = null; // 电话

	private String uid = ""; // 影城id

	private String name = ""; // 影院名字

	/**
	 * Both boolean flags default to false when their keys are absent.
	 */
	private boolean is_ticket; // 是否支持电子票

	private boolean is_seat; // 是否可指定座位

	/**
	 * Unlike the other Strings, price has no "" default and stays null until it is set.
	 */
	private String price; // 范围价格

	private String province = ""; // 所在省份

	private Location location = null;// 地址
		
	/**
	 * This has no JSON mapping; it is filled only through setGeoPoint.
	 */
	private GeoPoint geoPoint;

	@JSON(name = "address")
	public String getAddress() {
		return address;
	}

	@JSON(name = "city")
	public String getCity() {
		return city;
	}

	@JSON(name = "district")
	public String getDistrict() {
		return district;
	}

	/**
	 * Returns null unless setGeoPoint has been called.
	 */
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	@JSON(name = "location")
	public Location getLocation() {
		return location;
	}

	/**
	 * 影院名字
	 */
	@JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSON(name = "price")
	public String getPrice() {
		return price;
	}

	@JSON(name = "province")
	public String getProvince() {
		return province;
	}

	@JSON(name = "telephone")
	public String[] getTelephone() {
		// Returns the stored array itself, so changing its elements changes this object.
		return telephone;
	}

	@JSON(name = "uid")
	public String getUid() {
		return uid;
	}

	/**
	 * 是否可指定座位
	 */
	@JSON(name = "is_seat")
	public boolean isIs_seat() {
		return is_seat;
	}

	/**
	 * 是否支持电子票
	 */
	@JSON(name = "is_ticket")
	public boolean isIs_ticket() {
		return is_ticket;
	}

	@JSON(name = "address")
	public void setAddress(String address) {
		this.address = address;
	}

	@JSON(name = "city")
	public void setCity(String city) {
		this.city = city;
	}

	@JSON(name = "district")
	public void setDistrict(String district) {
		this.district = district;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	/**
	 * 设置是否可指定座位
	 */
	@JSON(name = "is_seat")
	public void setIs_seat(boolean is_seat) {
		this.is_seat = is_seat;
	}

	/**
	 * 设置是否支持电子票
	 */
	@JSON(name = "is_ticket")
	public void setIs_ticket(boolean is_ticket) {
		this.is_ticket = is_ticket;
	}

	@JSON(name = "location")
	public void setLocation(Location location) {
		this.location = location;
	}

	@JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSON(name = "price")
	public void setPrice(String price) {
		this.price = price;
	}

	@JSON(name = "province")
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * 设置影厅电话
	 */
	@JSON(name = "telephone")
	public void setTelephone(String[] telephone) {
		// Stores the array reference as given, null included.
		this.telephone = telephone;
	}

	@JSON(name = "uid")
	public void setUid(String uid) {
		this.uid = uid;
	}

}
