/*
 * Sends one lookup through ReturnResult.request, joining city, province and plate into the query
 * in that order, each passed through param.
 */
package com.solvevel.android.search.traffic;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 限行信息：GET /restriction/client?city=&province=&plate=；应答（JSON）原样放在 ReturnResult.data
 */
public class TrafficControl {

	public ReturnResult retrieve(String province, String city, String plate) {
		return ReturnResult.request("/restriction/client?city=" + param(city) + "&province=" + param(province)
				+ "&plate=" + param(plate));
	}
}
