/*
 * Fetches oil prices for a set of provinces, a vendor and an oil card; each value is encoded with
 * param and the ReturnResult is returned unchanged.
 */
package com.solvevel.android.search.oilprice;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 油价：GET /oilprice?province=&vendor=&card=（省份列表以逗号分隔）；应答（JSON）原样放在 ReturnResult.data
 */
public class OilPrice {

	public ReturnResult retrieve(String provinceList, String vendor, String oilCard) {
		return ReturnResult.request("/oilprice?province=" + param(provinceList) + "&vendor=" + param(vendor)
				+ "&card=" + param(oilCard));
	}
}
