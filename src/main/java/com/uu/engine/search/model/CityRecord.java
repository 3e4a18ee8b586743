/*
 * City record that adds a center point and a region name to CityInfo, with alias getters and
 * setters that map to the inherited code, id and name.
 */
package com.uu.engine.search.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 城市记录：城市代码、城市名、所属地区名和城市中心点
 */
public class CityRecord extends CityInfo {

	/** 城市中心点 */
	public GeoPoint center;

	private String regionName;

	public int getCityCode() {
		return getCode();
	}

	public void setCityCode(int code) {
		setCode(code);
	}

	public int getCityId() {
		return getId();
	}

	public String getCityName() {
		return getName();
	}

	public void setCityName(String name) {
		setName(name);
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	/**
	 * 显示的名称：地区名加城市名（地区名为空时只有城市名）
	 */
	@Override
	public String getDisplayName() {
		// A null name is treated as empty.
		String city = getName() == null ? "" : getName();
		// For example, region "A" and name "B" give "AB". A region equal to the name, or an empty
		// one, gives just "B".
		if (regionName == null || regionName.length() == 0 || regionName.equals(city)) {
			return city;
		}
		return regionName + city;
	}
}
