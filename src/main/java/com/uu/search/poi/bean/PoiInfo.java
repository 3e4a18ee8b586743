/*
 * Carries one POI produced by parsePoiInfo: identity, address parts, coordinates scaled to ints,
 * phone numbers, optional group-buy, hotel and parking data, and five lists of child POIs. The
 * three boolean flags start false and can only be raised through their mark methods, since no
 * method clears them. Each child list is null when the JSON lacks it.
 */
package com.uu.search.poi.bean;

import java.io.Serializable;
import java.util.List;

public class PoiInfo implements Serializable {

	/** poi 唯一id */
	private long uid;

	/** poi类别 */
	private int category;

	/** poi名称 */
	private String name;

	/** 地址 */
	private String address;

	/** 分类标签 */
	private String label;

	/** 电话号码 */
	private List<String> telephones;

	/** 距离 */
	private int distance;

	/** 经度 */
	private int longitude;

	/** 纬度 */
	private int latitude;

	/** 省份 */
	private String province;

	/** 城市 */
	private String city;
	/** 行政区 */
	private String district;

	/** 团购信息 */
	private GroupBuyInfo groupBuy;

	/** 酒店信息 */
	private HotelInfo hotel;

	/** 是否支持预定，是否有停车 */
	private boolean orderFlag, parkFlag;

	/** 停车信息 */
	private ParkInfo parkInfo;

	/** 子poi门 */
	private List<ChildPoiInfo> doors;

	/** 子poi停车场 */
	private List<ChildPoiInfo> parkings;

	/** 子poi商家 */
	private List<ChildPoiInfo> insides;
	/** 子poi商场，核心poi有这个 */
	private List<ChildPoiInfo> curPois;
	/** 子poi公交车站 */
	private List<ChildPoiInfo> busStations;
	
	/** 当前的PoiInfo是不是被选中,true 表明被选中,false 表示没有被选择 */
	private boolean checked;

	public final long getUid() {
		return uid;
	}

	public final void setUid(long uid) {
		this.uid = uid;
	}

	public final int getCategory() {
		return category;
	}

	public final void setCategory(int category) {
		this.category = category;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * For most categories parsePoiInfo replaces an empty address with province + city + district.
	 * For categories 17152 and 16896 it moves a non-empty address into the name and stores that
	 * concatenation here instead.
	 */
	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * Null, not an empty list, when the item has no "telephone" array.
	 */
	public final List<String> getTelephones() {
		return telephones;
	}

	public final void setTelephones(List<String> telephones) {
		this.telephones = telephones;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * Holds the JSON "lon" times 9,216,000 (2560 × 3600), truncated, so 116.25 gives
	 * 1,071,360,000; stays 0 without a "location".
	 */
	public final int getLongitude() {
		return longitude;
	}

	public final void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	/**
	 * Same scale as getLongitude: a "lat" of 39.5 gives 364,032,000.
	 */
	public final int getLatitude() {
		return latitude;
	}

	public final void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getDistrict() {
		return district;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final void setGroupBuy(GroupBuyInfo groupBuy) {
		this.groupBuy = groupBuy;
	}

	public final void setHotel(HotelInfo hotel) {
		this.hotel = hotel;
	}

	public final boolean isParkFlag() {
		return this.parkFlag;
	}

	public final void markParkFlag() {
		this.parkFlag = true;
	}

	public final void setParkInfo(ParkInfo parkinfo) {
		this.parkInfo = parkinfo;
	}

	public final ParkInfo getParkInfo() {
		return this.parkInfo;
	}

	public final void setDoors(List<ChildPoiInfo> doors) {
		this.doors = doors;
	}

	/**
	 * Null when the item has no "childs" object or no "parking" array under it.
	 */
	public final List<ChildPoiInfo> getParkings() {
		return this.parkings;
	}

	public final void setParkings(List<ChildPoiInfo> parkings) {
		this.parkings = parkings;
	}

	public final void setInsides(List<ChildPoiInfo> insides) {
		this.insides = insides;
	}

	public final void setCurPois(List<ChildPoiInfo> curPois) {
		this.curPois = curPois;
	}

	public final void setBusStations(List<ChildPoiInfo> busStations) {
		this.busStations = busStations;
	}

	public final void markChecked() {
		this.checked = true;
	}

	/**
	 * Starts false; only markChecked changes it, and the parser never calls it.
	 */
	public final boolean isChecked() {
		return this.checked;
	}

	public final void markOrderFlag() {
		this.orderFlag = true;
	}

}
