/*
 * Holds the data of one point picked on the map as a plain bean: identity and owner, display
 * texts, coordinates in units of 1/(3600 × 2560) degree, type and category codes, icon and display
 * settings. Callers fill it through setters and read it back through getters. No method checks or
 * derives a value, so zero, false and null stay as the defaults until a setter runs.
 */
package com.uu.lib.map.point;

/**
 * 在地图上选中的点（POI、公交站、电子眼、反馈位置等）
 */
public class MapPickPoint {

	/** 标识 */
	private long id;

	/** 所属用户 */
	private String ownerId;

	/** 名称 */
	private String name;

	/** 地址 */
	private String address;

	/** 描述 */
	private String description;

	/** 电话 */
	private String phone;

	/** 邮编 */
	private String postCode;

	/** 距离文字 */
	private String distance;

	/** 纬度（度 × 3600 × 2560） */
	private int latitude;

	/** 经度（度 × 3600 × 2560） */
	private int longitude;

	/** 点的类型 */
	private int type;

	/** 类型名称（电子眼） */
	private String typeName;

	/** 类别 */
	private int category;

	/** 选点方式 */
	private int pickType;

	/** 显示样式 */
	private int style;

	/** 图标纵向偏移 */
	private int offsetY;

	/** 时间 */
	private String time;

	/** 显示的时间文字 */
	private String timeText;

	/** 可以收藏 */
	private boolean storable;

	/** 云端编号（电子眼） */
	private String infoId;

	/** 图标（drawable 资源） */
	private int icon;
	/** 所在的城市 */
	private String cityCode;
	/** 附加信息 */
	private String extraInfo;

	public long getId() {
		return id;
	}

	public void setId(long value) {
		this.id = value;
	}

	/**
	 * The owner is written through setUserId, not through a setter of this name.
	 */
	public String getOwnerId() {
		return ownerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getDescription() {
		return description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public void setCityCode(String value) {
		this.cityCode = value;
	}

	public void setExtraInfo(String value) {
		this.extraInfo = value;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Example: 30° north is 30 × 3600 × 2560 = 276,480,000, and even 180° (1,658,880,000) stays
	 * inside int range.
	 */
	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int value) {
		this.latitude = value;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int value) {
		this.longitude = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}

	/**
	 * This String overload stores the type name, not the numeric type, so getType keeps returning
	 * whatever setType(int) last set.
	 */
	public void setType(String value) {
		this.typeName = value;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int value) {
		this.category = value;
	}

	public int getPickType() {
		return pickType;
	}

	public void setStyle(int value) {
		this.style = value;
	}

	public void setOffsetY(int value) {
		this.offsetY = value;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setTime(String value) {
		this.time = value;
	}

	public void setTimeText(String value) {
		this.timeText = value;
	}

	public boolean isStorable() {
		return storable;
	}

	public void setStorable(boolean value) {
		this.storable = value;
	}

	/** 所属用户 */
	public void setUserId(String value) {
		this.ownerId = value;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String value) {
		this.infoId = value;
	}

	public void setIcon(int value) {
		this.icon = value;
	}
}
