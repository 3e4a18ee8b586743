/*
 * Asks for client updates with one GET and returns the ReturnResult unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 产品版本：GET /products/api/updater/{客户端号}/{客户端版本}；应答（JSON）原样放在 ReturnResult.data
 */
public class ProductVersion {

	public ReturnResult updateVersion(String clientVersionList, String clientUidList) {
		// The uid list comes first in the path, even though it is the second argument.
		return ReturnResult.request("/products/api/updater/" + param(clientUidList) + "/" + param(clientVersionList));
	}
}
