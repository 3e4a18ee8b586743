/*
 * Fetches product recommendations for a client id given in the path and a vendor id given in the
 * query, returning the ReturnResult unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 产品推荐：GET /products/recommend/{客户端号}?vendor=；应答（JSON）原样放在 ReturnResult.data
 */
public class ProductRecommend {

	public ReturnResult updateRecommend(String clientId, String vendorId) {
		return ReturnResult.request("/products/recommend/" + param(clientId) + "?vendor=" + param(vendorId));
	}
}
