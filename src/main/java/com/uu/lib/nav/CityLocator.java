/*
 * Builds a city search condition from the session's current city, copying its id, code and name
 * and also using the city name as the query name.
 */
package com.uu.lib.nav;

import com.uu.engine.search.model.CityRecord;
import com.uu.lib.common.AccountSession;
import com.uu.lib.query.model.RouteQuery;

/**
 * 当前所在的城市（{@link AccountSession#getCurrentCity()}）作为检索的城市条件
 */
public class CityLocator {

	public static RouteQuery getCurrentCity() {
		CityRecord city = AccountSession.getCurrentCity();
		// With no current city, callers get null rather than an empty query.
		if (city == null) {
			return null;
		}
		RouteQuery query = new RouteQuery();
		query.setCityId(city.getCityId());
		query.setCityCode(city.getCityCode());
		query.setCityName(city.getCityName());
		query.setName(city.getCityName());
		return query;
	}
}
