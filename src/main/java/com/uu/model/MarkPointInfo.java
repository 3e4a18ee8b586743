/*
 * Mutable record of one saved mark point, mostly public fields with a few accessors; state is the
 * only private field. The no-argument constructor leaves everything empty for callers to fill. The
 * eleven-argument constructor fills what the old edit page supplies and leaves id, appraise,
 * property, cloudType and state at null or 0.
 */
package com.uu.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 收藏的标记点：名称、地址、电话、评价、邮编、位置、分组类型、收藏时间（毫秒），所属用户与云端ID，
 * 以及同步状态
 */
public class MarkPointInfo {

	public String id;

	public String name;

	public String addrName;

	public String tele;

	public String appraise;

	public String postCode;

	public GeoPoint geoPoint;

	public int type;

	public long time;

	public String userID;

	public String infoID;

	/** 标记点的来源（4：自己编辑或添加的） */
	public int property;

	/** 云端分类（1：标记点） */
	public int cloudType;

	/**
	 * Sync state, reached only through setState and getState.
	 */
	private int state;

	/** 所选分组的名称（CellCollectionEditMarkPoint 按名称选分组），保存时换成分组类型 */
	public String groupName;

	public MarkPointInfo() {
	}

	/**
	 * 旧的标记点编辑页所建的标记点：分组按名称给出，groupFlag 为找不到该分组时所用的分组类型；经纬度为 1/1000000 度的整数
	 */
	public MarkPointInfo(String name, String groupName, int groupFlag, String tele, String addrName, String postCode,
			int lon, int lat, long time, String userID, String infoID) {
		this.name = name;
		this.groupName = groupName;
		// type holds the fallback group type until the group named by groupName is looked up.
		this.type = groupFlag;
		this.tele = tele;
		this.addrName = addrName;
		this.postCode = postCode;
		// GeoPoint takes latitude first, so lat and lon go in the reverse of their parameter
		// order.
		this.geoPoint = new GeoPoint(lat, lon);
		this.time = time;
		this.userID = userID;
		this.infoID = infoID;
	}

	public String getName() {
		return name;
	}

	public String getAddrName() {
		return addrName;
	}

	public String getTele() {
		return tele;
	}

	public String getAppraise() {
		return appraise;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
