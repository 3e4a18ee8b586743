/*
 * Carries the inputs for a price lookup: a device id and the province, city and district as
 * strings. Each is set independently, and any that are not set stay null.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 获取价格 请求类
 * 
 */
public class RequestPriceInfo {
	/**
	 * 设备号
	 */
	private String deviceId;
	
	/**
	 * 省
	 */
	private String province;
	
	/**
	 * 市
	 */
	private String city;
	
	/**
	 * 区
	 */
	private String district;

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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

	/**
	 * The city string is stored as given, with no trimming or empty check.
	 */
	public final void setCity(String city) {
		this.city = city;
	}

	public final String getDistrict() {
		return district;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}
}
