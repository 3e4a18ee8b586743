/*
 * Issues a single fixed request with no parameters and returns ReturnResult.request's outcome
 * unchanged.
 */
package com.solvevel.android.search.violation;

import com.solvevel.android.search.ReturnResult;

/**
 * 可查违章的省市表：GET /violation/api/2.0/data.json；应答（JSON）原样放在 ReturnResult.data
 */
public class ViolationAcquire {

	public ReturnResult acquire() {
		return ReturnResult.request("/violation/api/2.0/data.json");
	}
}
