/*
 * Delegates to WeatherForecast's shared static retrieve with the kind "alarm", so area selection
 * and parameter handling are the same as for forecasts.
 */
package com.solvevel.android.search.weather;

import com.solvevel.android.search.ReturnResult;

/**
 * 天气预警：GET /weather/api/2.0/alarm，行政区划代码取城市列表（为空时取省份列表），城市名取请求信息；
 * 应答（JSON）原样放在 ReturnResult.data
 */
public class WeatherAlarm {

	public ReturnResult retrieve(String provinceList, String cityList, String reqInfo) {
		return WeatherForecast.retrieve("alarm", provinceList, cityList, reqInfo);
	}
}
