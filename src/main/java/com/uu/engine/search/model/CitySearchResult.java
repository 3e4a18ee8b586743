/*
 * Holds the cities matched by a name search.
 */
package com.uu.engine.search.model;

/**
 * 按名称找到的城市
 */
public class CitySearchResult {

	private final CityInfo[] cities;

	public CitySearchResult(CityInfo[] cities) {
		this.cities = cities;
	}

	public int getCount() {
		// The array must not be null. CitySearchEngine returns null instead of building an empty
		// result.
		return cities.length;
	}

	public CityInfo[] getCities() {
		return cities;
	}
}
