/*
 * Sends requests to the map business URL from the configuration. path turns the request string
 * into a URL path, and send opens an HTTP connection with timeouts, writes any body, checks the
 * status and reads the whole reply into a byte array. The singleton is created lazily by init or
 * getInstance.
 */
package com.solvevel.android.net;

import android.content.Context;

import com.solvevel.android.config.Configure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 的检索请求：服务号加参数拼在地图业务地址（config.properties 的 map_business_url）之后，GET 取回应答
 */
public class NetworkConfigurator {
	/**
	 * Connect and read timeout in milliseconds.
	 */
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
		return send("GET", requestUri, null, null, HttpURLConnection.HTTP_OK);
	}

	/**
	 * 以 method 发起请求，body 不为 null 时以 contentType 作为请求体发出；返回应答内容，
	 * 没有配置地址或应答码不是 2xx 时返回null
	 */
	public byte[] send(String method, String requestUri, byte[] body, String contentType) throws IOException {
		return send(method, requestUri, body, contentType, -1);
	}

	private byte[] send(String method, String requestUri, byte[] body, String contentType, int okCode)
			throws IOException {
		String baseUrl = Configure.getConfigure().getMapBusinessUrl();
		// An empty or missing base URL means no request is made at all.
		if (baseUrl == null || baseUrl.length() == 0) {
			return null;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path(requestUri)).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		try {
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream os = connection.getOutputStream();
				os.write(body);
				os.close();
			}
			int code = connection.getResponseCode();
			// A non-negative okCode must match exactly; -1 accepts any 2xx, so 201 passes send but
			// fails request.
			if (okCode >= 0 ? code != okCode : code / 100 != 2) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A 204 reply has no body to read, so it returns an empty array rather than null.
			if (code != HttpURLConnection.HTTP_NO_CONTENT) {
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			return out.toByteArray();
		} finally {
			// Runs on every exit, including null returns and I/O exceptions.
			connection.disconnect();
		}
	}

	/**
	 * 路径形式的请求（以 / 开头）原样拼在地址后；服务号形式的（服务号紧接参数，如 10030010q=...）
	 * 作为服务号路径加参数：/10030010?q=...
	 */
	static String path(String requestUri) {
		if (requestUri.startsWith("/")) {
			return requestUri;
		}
		// Counts the leading digits as the service number; with none, "abc" becomes "/?abc".
		int i = 0;
		while (i < requestUri.length() && Character.isDigit(requestUri.charAt(i))) {
			i++;
		}
		return "/" + requestUri.substring(0, i) + "?" + requestUri.substring(i);
	}
}
