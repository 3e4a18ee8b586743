/*
 * Fetches startup adverts for an advert space and reports one display of an advert, both as direct
 * ReturnResult requests.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 广告：取广告位上的广告（GET /advertisings/api/startup/{广告位}/{产品号}/{地图号}?service=&loc=纬度,经度），
 * 以及上报广告的一次展示（POST /advertisings/api/startup/{广告号}?count=1&service=）
 */
public class AdvertInfo {

	/**
	 * 返回 ReturnCode 的结果码
	 */
	public int pushAdvertInfo(String advertIdList, int serviceType) {
		// The POST carries an empty body; every detail travels in the path and query, with count
		// fixed at 1 for a single display.
		return ReturnResult.request("POST", "/advertisings/api/startup/" + param(advertIdList) + "?count=1&service="
				+ serviceType, new byte[0], "application/x-www-form-urlencoded").code;
	}

	public ReturnResult updateAdvertInfo(String advertSpaceIdList, int productId, int mapId, int serviceType, float lon,
			float lat) {
		// loc puts latitude before longitude, so lat 39.9 and lon 116.4 give loc=39.9,116.4, with
		// both floats printed by Float.toString.
		return ReturnResult.request("/advertisings/api/startup/" + param(advertSpaceIdList) + "/" + productId + "/"
				+ mapId + "?service=" + serviceType + "&loc=" + lat + "," + lon);
	}
}
