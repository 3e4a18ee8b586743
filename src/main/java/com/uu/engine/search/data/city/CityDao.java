/*
 * Looks up a city by code and copies the main fields into a new CityDetail.
 */
package com.uu.engine.search.data.city;

import com.uu.engine.search.model.CityDetail;
import com.uu.engine.search.model.CityRecord;

/**
 * 按代码查城市（见 {@link CityDataReader}）
 */
public class CityDao {

	/** 代码对应的城市，没有时为空 */
	public CityDetail findByCode(int code) {
		CityRecord record = new CityDataReader().findCity(code);
		if (record == null) {
			return null;
		}
		// Only code, name, province and center are copied. The id, region name and children keep
		// their defaults, so the copy is always a leaf.
		CityDetail city = new CityDetail();
		city.setCode(record.getCode());
		city.setName(record.getName());
		city.setProvince(record.getProvince());
		// The center point is shared with the table record, not cloned.
		city.center = record.center;
		return city;
	}
}
