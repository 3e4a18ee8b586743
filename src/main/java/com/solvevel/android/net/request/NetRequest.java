/*
 * Runs a GET for a callback. execute publishes its connection under the lock so that close on
 * another thread can disconnect it, then hands a 200 reply's stream to the callback, and clears
 * and disconnects afterward.
 */
package com.solvevel.android.net.request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：打开 callback 给出的地址，应答码为 200 时把应答流交给 callback，返回前读完；
 * close() 断开正在进行的连接（网络断开时由 NetManager 调用）
 */
public class NetRequest {
	private static final int TIMEOUT = 15000;

	private HttpURLConnection connection;

	public void execute(StreamCallback callback) throws InterruptedException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(callback.getUrl()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		synchronized (this) {
			connection = conn;
		}
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any other status becomes an IOException naming the code and URL.
				throw new IOException("HTTP " + conn.getResponseCode() + " " + callback.getUrl());
			}
			InputStream in = conn.getInputStream();
			try {
				callback.onResponse(in);
			} finally {
				in.close();
			}
		} finally {
			// Cleared before disconnecting so a later close does not touch a finished connection.
			synchronized (this) {
				connection = null;
			}
			conn.disconnect();
		}
	}

	public synchronized void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
