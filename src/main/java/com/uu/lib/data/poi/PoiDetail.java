/*
 * Holds one place for the detail page as plain fields set one by one, with group-buy and hotel
 * objects attached later. The discount, lowest price and sale count are all read from the
 * group-buy object. Call getDiscount, getLowestPrice or getSaleCount only after hasDiscount
 * returns true, because they read that object directly. The price and ticket values are read back
 * through getters, with the group-buy numbers formatted so that whole values drop their decimal
 * part.
 */
package com.uu.lib.data.poi;

import com.solvevel.android.search.beans.GroupBuyInfo;
import com.solvevel.android.search.beans.HotelInfo;

/**
 * 地点详情页显示的地点：名称、地址、电话、说明、位置（SDK 单位 1/2560 秒），来源与类别，
 * 详情取回后补上的团购（有团购即有折扣：折扣、最低价、已售）与酒店信息，以及票价与开始时间
 */
public class PoiDetail {

	private long id;

	private String name;

	private String address;

	private String phone;

	private String extraInfo;

	private String postCode;

	private int minType;

	private int sourceType;

	private int latitude;

	private int longitude;

	private boolean ticket;

	private String price;

	private String startTime;

	/** 0 只有列表里的信息，1 已取回详情 */
	private int infoState;

	private boolean updated;

	private GroupBuyInfo groupBuyInfo;

	private HotelInfo hotelInfo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public int getMinType() {
		return minType;
	}

	public void setMinType(int minType) {
		this.minType = minType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public boolean hasTicket() {
		return ticket;
	}

	public String getPrice() {
		return price;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setInfoState(int infoState) {
		this.infoState = infoState;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void setGroupBuyInfo(GroupBuyInfo groupBuyInfo) {
		this.groupBuyInfo = groupBuyInfo;
	}

	public void setHotelInfo(HotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}

	public HotelInfo getHotelInfo() {
		return hotelInfo;
	}

	/** 有团购时有折扣 */
	public boolean hasDiscount() {
		return groupBuyInfo != null;
	}

	/** 团购的折扣（如 "8" 或 "7.5"） */
	public String getDiscount() {
		return plain(groupBuyInfo.getRebate());
	}

	/** 团购价（元） */
	public String getLowestPrice() {
		return plain(groupBuyInfo.getPrice());
	}

	/** 团购已售的份数 */
	public int getSaleCount() {
		return groupBuyInfo.getCount();
	}

	/**
	 * Formats a group-buy number for display without a trailing ".0" on whole values.
	 */
	private static String plain(double value) {
		// Comparing with the floor detects whole numbers: 8.0 goes through a long cast and becomes
		// "8", while 7.5 keeps String.valueOf's "7.5".
		return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
