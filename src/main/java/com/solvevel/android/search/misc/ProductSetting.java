/*
 * Fetches server settings for a list of ids and returns the reply body decoded as UTF-8 text.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 产品设置：GET /settings/get_setting/{查询的设置号}；返回应答（JSON）文本，失败时为 null
 */
public class ProductSetting {

	public String getSetting(String queryIdList) {
		ReturnResult result = ReturnResult.request("/settings/get_setting/" + param(queryIdList));
		// Any nonzero code returns null before data is touched, so callers see null rather than an
		// error body.
		if (result.code != 0) {
			return null;
		}
		try {
			return new String(result.data, "utf-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
