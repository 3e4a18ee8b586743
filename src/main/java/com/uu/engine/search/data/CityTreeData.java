/*
 * Gives static access to the top of the city tree loaded by CityDataReader.
 */
package com.uu.engine.search.data;

import com.uu.engine.search.data.city.CityDataReader;
import com.uu.engine.search.model.CityInfo;

/**
 * 城市树（见 {@link CityDataReader}）：省与直辖市，各带下级
 */
public class CityTreeData {

	public static CityInfo[] getTopCities() {
		// Each call returns a new array, but the records in it are shared.
		return CityDataReader.getTopCities();
	}
}
