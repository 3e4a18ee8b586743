/*
 * Holds the weather request shared by all three kinds. The public retrieve fixes the kind to
 * forecast, and the static one chooses the area code and builds the query.
 */
package com.solvevel.android.search.weather;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 天气预报：GET /weather/api/2.0/forecast，行政区划代码取城市列表（为空时取省份列表），城市名取请求信息；
 * 应答（JSON）原样放在 ReturnResult.data
 */
public class WeatherForecast {

	public ReturnResult retrieve(String provinceList, String cityList, String reqInfo) {
		return retrieve("forecast", provinceList, cityList, reqInfo);
	}

	/** 天气接口 kind（forecast、alarm、index）的请求 */
	static ReturnResult retrieve(String kind, String provinceList, String cityList, String reqInfo) {
		// A null or empty city list falls back to the province list, so city "" with province "11"
		// sends admin_code 11.
		String adminCode = cityList != null && cityList.length() > 0 ? cityList : provinceList;
		return ReturnResult.request("/weather/api/2.0/" + kind + "?admin_code=" + param(adminCode) + "&name="
				+ param(reqInfo));
	}
}
