/*
 * Mutable holder for a query's city id, city code, city name and an optional place name.
 */
package com.uu.lib.query.model;

/**
 * 查询用的城市（或地点）：城市ID、城市代码与名称
 */
public class RouteQuery {

	private int cityId;

	private int cityCode;

	private String cityName;

	private String name;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/** 地点名称，没有单独的名称时为城市名 */
	public String getName() {
		// Falls back to cityName while no name is set; for example, a null name with cityName "A"
		// returns "A".
		return name != null ? name : cityName;
	}

	public void setName(String name) {
		this.name = name;
	}
}
