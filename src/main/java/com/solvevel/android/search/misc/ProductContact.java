/*
 * Fetches contact information for one client version, putting the encoded version in the path and
 * returning the ReturnResult unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 联系信息：GET /apps/contact/{客户端版本}；应答（JSON）原样放在 ReturnResult.data
 */
public class ProductContact {

	public ReturnResult updateContactInfo(String clientVersion) {
		return ReturnResult.request("/apps/contact/" + param(clientVersion));
	}
}
