/*
 * Returns CityLocator's current-city query on every call, so nothing is cached and the result may
 * be null.
 */
package com.uu.lib.query;

import com.uu.lib.nav.CityLocator;
import com.uu.lib.query.model.RouteQuery;

/**
 * 公交检索开始时的城市条件：当前所在的城市（在城市选择页换过城市后，检索栏改用那里选定的）
 */
public class QueryCache {

	public static RouteQuery getQuery() {
		return CityLocator.getCurrentCity();
	}
}
