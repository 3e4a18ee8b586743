/*
 * Fetches product notices for a client and a coordinate type, both encoded into the path, with
 * latitude and message type as query values; the ReturnResult is returned unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 产品消息：GET /notices/client/{客户端号}/{坐标类型}?lat=&type=；应答（JSON）原样放在 ReturnResult.data
 */
public class ProductMessage {

	public ReturnResult getMessage(String clientId, String coordType, double lat, int messageType) {
		return ReturnResult.request("/notices/client/" + param(clientId) + "/" + param(coordType) + "?lat=" + lat
				+ "&type=" + messageType);
	}
}
