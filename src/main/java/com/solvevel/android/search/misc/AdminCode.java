/*
 * Fetches the administrative region code table and the region broadcast list, each with a plain
 * GET whose ReturnResult is passed back unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

/**
 * 行政区划资源：GET /admincodes（区划代码表）与 /admincodes/functions（区划广播）；应答原样放在
 * ReturnResult.data
 */
public class AdminCode {

	public ReturnResult updateAdminCode() {
		return ReturnResult.request("/admincodes");
	}

	public ReturnResult updateAdminFunctionCode() {
		return ReturnResult.request("/admincodes/functions");
	}
}
