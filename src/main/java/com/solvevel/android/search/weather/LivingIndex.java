/*
 * Delegates to WeatherForecast's shared static retrieve with the kind "index", so area selection
 * and parameter handling are the same as for forecasts.
 */
package com.solvevel.android.search.weather;

import com.solvevel.android.search.ReturnResult;

/**
 * 生活指数：GET /weather/api/2.0/index，行政区划代码取城市列表（为空时取省份列表），城市名取请求信息；
 * 应答（JSON）原样放在 ReturnResult.data
 */
public class LivingIndex {

	public ReturnResult retrieve(String provinceList, String cityList, String reqInfo) {
		return WeatherForecast.retrieve("index", provinceList, cityList, reqInfo);
	}
}
