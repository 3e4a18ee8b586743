/*
 * Gson-mapped details of one parking lot: identity, address parts, phone numbers, coordinates,
 * photo, prices, member charge cycles, space status and fee text. Nested blocks map to PriceInfo,
 * ChargeCycles and SpaceStatus. Most fields are read-only; only id, address and state have
 * setters.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkingDetail {

	/**
	 * 停车场ID
	 */
	private String id;
	/**
	 * 停车场名称
	 */
	@SerializedName("name")
	private String name;
	/**
	 * 停车场地址
	 */
	@SerializedName("address")
	private String address;
	/**
	 * 停车场联系电话
	 */
	@SerializedName("telephone")
	private String[] telephones;
	/**
	 * 停车场所在地址
	 */
	@SerializedName("district")
	private String district;
	/**
	 * 经纬度
	 */
	@SerializedName("lon")
	private int longitude;
	/**
	 * Both coordinates are ints, so Gson rejects a JSON value with a fractional part here.
	 */
	@SerializedName("lat")
	private int latitude;
	/**
	 * 停车场所在省份
	 */
	@SerializedName("province")
	private String province;
	/**
	 * 停车场所在城市
	 */
	@SerializedName("city")
	private String city;



	/**
	 * 停车场图片路径
	 */
	@SerializedName("photo")
	private String photoUrl;

	/**
	 * Null when "price_info" is absent; the getter returns this list as-is, so caller edits change
	 * this object.
	 */
	@SerializedName("price_info")
	private ArrayList<PriceInfo> priceInfos;
	/**
	 * The "leaguer" block is read as the four ChargeCycles flags.
	 */
	@SerializedName("leaguer")
	private ChargeCycles leaguerDiscount;
	/**
	 * The "rt" block carries the available, total and status strings.
	 */
	@SerializedName("rt")
	private SpaceStatus spaceStatus;
	@SerializedName("price")
	private String price;
	@SerializedName("info")
	private String info;
	@SerializedName("fee_text")
	private String feeText;
	/**
	 * With no annotation, Gson still fills this field from a "state" key if one is present;
	 * otherwise it stays -1 until setState.
	 */
	private int state = -1;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getLongitude() {
		return longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the array itself, so changes made by callers show up in this object.
	 */
	public String[] getTelephones() {
		return telephones;
	}

	public String getDistrict() {
		return district;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public ArrayList<PriceInfo> getPriceInfos() {
		return priceInfos;
	}

	public SpaceStatus getSpaceStatus() {
		return spaceStatus;
	}

	public String getPrice() {
		return price;
	}

	public String getInfo() {
		return info;
	}

	public String getFeeText() {
		return feeText;
	}

	public ChargeCycles getLeaguerDiscount() {
		return leaguerDiscount;
	}

}
