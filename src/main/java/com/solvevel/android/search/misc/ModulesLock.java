/*
 * Queries the module lock and the UU lock for a client. Both public methods delegate to lock and
 * differ only in the path prefix, and each returns the ReturnResult as the request gives it.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 模块锁与 UU 锁：GET /modules/lock/{客户端号} 与 /modules/uulock/{客户端号}，带客户端版本、坐标类型与地图版本；
 * 应答（锁定状态）原样放在 ReturnResult.data
 */
public class ModulesLock {
	public ReturnResult getModulesLock(String clientId, String clientVersion, String coordType, String mapVersion) {
		return lock("/modules/lock/", clientId, clientVersion, coordType, mapVersion);
	}

	public ReturnResult getUULock(String clientId, String clientVersion, String coordType, String mapVersion) {
		return lock("/modules/uulock/", clientId, clientVersion, coordType, mapVersion);
	}

	/**
	 * Builds the prefix, then the encoded client id, then the query, e.g.
	 * /modules/lock/{id}?version=..&coord=..&map_version=..; each prefix ends with a slash so the
	 * id joins directly, and every value goes through param.
	 */
	private static ReturnResult lock(String path, String clientId, String clientVersion, String coordType,
			String mapVersion) {
		return ReturnResult.request(path + param(clientId) + "?version=" + param(clientVersion) + "&coord="
				+ param(coordType) + "&map_version=" + param(mapVersion));
	}
}
