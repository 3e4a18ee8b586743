package com.solvevel.android.net;

import android.content.Context;

import com.solvevel.android.config.Configure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 的检索请求：服务号加参数拼在地图业务地址（config.properties 的 map_business_url）之后，GET 取回应答
 */
public class NetworkConfigurator {
	private static final int TIMEOUT = 15000;
	private static NetworkConfigurator instance;

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new NetworkConfigurator();
		}
	}

	public static synchronized NetworkConfigurator getInstance() {
		if (instance == null) {
			instance = new NetworkConfigurator();
		}
		return instance;
	}

	/**
	 * 发起请求，返回应答内容；没有配置地址或应答码不是200时返回null
	 */
	public byte[] request(String requestUri) throws IOException {
		String baseUrl = Configure.getConfigure().getMapBusinessUrl();
		if (baseUrl == null || baseUrl.length() == 0) {
			return null;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + requestUri).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
