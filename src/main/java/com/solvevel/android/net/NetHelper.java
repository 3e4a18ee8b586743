package com.solvevel.android.net;

import com.solvevel.android.net.request.NetRequest;

/**
 * 持有 NetManager 发请求用的 NetRequest：prepare() 之前 getRequest() 为 null
 */
class NetHelper {
	private static volatile NetRequest request;

	static void prepare() {
		if (request == null) {
			request = new NetRequest();
		}
	}

	static NetRequest getRequest() {
		return request;
	}
}
