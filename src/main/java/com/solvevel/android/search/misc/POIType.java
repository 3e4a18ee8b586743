/*
 * Fetches the POI category table with one GET and returns its ReturnResult unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

/**
 * POI 分类资源：GET /apollo/poi/types；应答原样放在 ReturnResult.data
 */
public class POIType {

	public ReturnResult updatePOIType() {
		return ReturnResult.request("/apollo/poi/types");
	}
}
