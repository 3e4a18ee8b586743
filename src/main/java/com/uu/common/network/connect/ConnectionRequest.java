package com.uu.common.network.connect;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.tordavik.unet2java.http.HttpClientFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A built request, sent through the shared HTTP client (its connection pool and DNS cache).
 */
public class ConnectionRequest {
	private final Request request;

	ConnectionRequest(Request request) {
		this.request = request;
	}

	/**
	 * Sends with the client's default timeouts.
	 */
	public final ConnectionResult execute() throws ConnectionException {
		return send(HttpClientFactory.create());
	}

	/**
	 * Sends with the given connect and read timeouts in milliseconds.
	 */
	public final ConnectionResult execute(int connectTimeoutMs, int readTimeoutMs) throws ConnectionException {
		OkHttpClient client = HttpClientFactory.create();
		client.setConnectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS);
		client.setReadTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
		return send(client);
	}

	private ConnectionResult send(OkHttpClient client) throws ConnectionException {
		try {
			return new ConnectionResult(client.newCall(request).execute());
		} catch (IOException e) {
			throw new ConnectionException(request.method() + " " + request.urlString() + " failed", e);
		}
	}
}
