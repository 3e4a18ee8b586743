package com.solvevel.android.search;

import com.solvevel.android.net.NetworkConfigurator;

import java.io.IOException;

/**
 * A new instance starts with code 0, equal to RET_SUCCESS, and data null.
 */
public class ReturnResult {
	public int code;
	public byte[] data;

	/**
	 * 发出一个 GET 请求，见 {@link #request(String, String, byte[], String)}
	 */
	public static ReturnResult request(String uri) {
		return request("GET", uri, null, null);
	}

	/**
	 * 经 NetworkConfigurator 发出请求，应答内容放在 data：成功为 RET_SUCCESS；没有配置服务地址或服务端
	 * 拒绝（应答码不是 2xx）为 RET_SERVICE_ERR；连接或读写失败为 RET_NET_ERR
	 */
	public static ReturnResult request(String method, String uri, byte[] body, String contentType) {
		ReturnResult result = new ReturnResult();
		try {
			result.data = NetworkConfigurator.getInstance().send(method, uri, body, contentType);
			result.code = result.data == null ? ReturnCode.RET_SERVICE_ERR : ReturnCode.RET_SUCCESS;
		} catch (IOException e) {
			result.code = ReturnCode.RET_NET_ERR;
		}
		return result;
	}
}
