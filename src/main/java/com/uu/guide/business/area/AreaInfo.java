/*
 * Holds one administrative area: an int area code plus province, city and district names. The name
 * getters never return null, because a missing name is replaced by an empty String.
 */
package com.uu.guide.business.area;

/**
 * 行政区域信息
 */
public class AreaInfo {
	private int areaCode;// 行政区域代码
	private String provinceName;// 省
	private String cityName;// 市
	private String districtName;// 区

	public final void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public final int getAreaCode() {
		return areaCode;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCityName() {
		// A null name is replaced and stored, so later calls return that same instance until the
		// setter runs again.
		if (cityName == null) {
			cityName = new String();
		}
		return cityName;
	}

	public final void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public final String getDistrictName() {
		if (districtName == null) {
			districtName = new String();
		}
		return districtName;
	}

	public final void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public final String getProvinceName() {
		if (provinceName == null) {
			provinceName = new String();
		}
		return provinceName;
	}
}
