/*
 * Looks up a city record by code through CityDataReader's shared static table.
 */
package com.uu.engine.search.city.data;

import com.uu.engine.search.data.city.CityDataReader;
import com.uu.engine.search.model.CityRecord;

/**
 * 按代码查城市记录（见 {@link CityDataReader}）
 */
public class CityInfoProvider {

	/** 代码对应的城市记录，没有时为空 */
	public CityRecord getCityInfo(int code) {
		// The record comes straight from the shared table, not as a copy, so changes to it are
		// seen by every other lookup.
		return new CityDataReader().findCity(code);
	}
}
