/*
 * Mutable holder for one favorite POI as synced with the cloud: its name, address, phone, zip
 * code, rating text, ids, group, sync time, info type and position. Plain getters and setters give
 * access, and some fields have only a setter. CloudPoiReq.buildJson reads the bean to build the
 * request JSON.
 */
package com.uu.uunavi.biz.poi;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.CloudResultCode;

/**
 * 收藏夹Poi信息Entity
 */
public class CloudPoiInfoBean {

	// poi 名称
	private String name;

	// poi 地址
	private String address;

	// poi 联系电话
	private String phone;

	// poi 邮编
	private String zipCode;

	// poi 等级
	private String appraise;

	// poi id
	private String infoId;
	/**
	 * Written only through setCloudUuid; this class has no getter for it.
	 */
	private String cloudUuid;
	private CloudResultCode resultCode;
	private String groupName;

	// poi 同步时间
	private double time;
	
	// poi 信息类型
	private String infoType;

	/**
	 * Position in internal units. CloudPoiReq.buildJson divides it by 2560*3600 to send degrees
	 * and reads it directly, so it must be set before the bean is serialized.
	 */
	private GeoPoint location;

	public final double getTime() {
		return time;
	}

	/**
	 * CloudPoiReq.buildJson divides this value by 1000 when sending, so 1500000 goes out as
	 * "1500.0".
	 */
	public final void setTime(double time) {
		this.time = time;
	}

	public final GeoPoint getLocation() {
		return location;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getAppraise() {
		return appraise;
	}

	public final void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public final void setCloudUuid(String cloudUuid) {
		this.cloudUuid = cloudUuid;
	}

	public final void setResultCode(CloudResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final String getInfoId() {
		return infoId;
	}

	public final void setInfoId(String infoId) {
		this.infoId = infoId;
	}
}
