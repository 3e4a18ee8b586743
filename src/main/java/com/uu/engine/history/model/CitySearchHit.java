/*
 * Immutable pair of a city name and code; HistoryStore tells entries apart by name alone, not by
 * code.
 */
package com.uu.engine.history.model;

/**
 * 城市选择页里按名称找到并选过的一个城市：名称与行政区划代码
 */
public class CitySearchHit {

	private final String name;

	private final String code;

	public CitySearchHit(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
