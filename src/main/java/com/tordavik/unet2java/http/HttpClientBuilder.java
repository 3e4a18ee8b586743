/*
 * Builds OkHttpClient instances with fixed connect and read timeouts, hostname lookup through a
 * DNSQuery, and one static connection pool shared by every builder. build reads the instance
 * fields when it is called, so each client gets the values the builder holds at that moment.
 */
package com.tordavik.unet2java.http;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dns;
import com.squareup.okhttp.OkHttpClient;
import com.tordavik.unet2java.dns.CachedDNSQuery;
import com.tordavik.unet2java.dns.DNSQuery;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpClientBuilder {
	/**
	 * OkHttp's ConnectionPool takes the idle-connection limit and the keep-alive in milliseconds:
	 * up to 15 idle connections, each kept for 5 * 60 * 1000 = 300000 ms, which is five minutes.
	 */
	private static final ConnectionPool connectionPool = new ConnectionPool(15, 5 * 60 * 1000);

	private int connectTimeoutSeconds = 5;
	private int readTimeoutSeconds = 30;
	private DNSQuery dnsQuery = new CachedDNSQuery();
	private ConnectionPool pool = connectionPool;

	public final OkHttpClient build() {
		OkHttpClient httpClient = new OkHttpClient();

		if (dnsQuery != null) {
			httpClient.setDns(new Dns() {
				@Override
				public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
					// OkHttp's Dns interface needs a List, so the result of resolve is wrapped
					// with Arrays.asList. An UnknownHostException thrown here goes back to OkHttp,
					// which fails that request.
					return Arrays.asList(dnsQuery.resolve(hostname));
				}
			});
		}
		httpClient.setConnectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
		httpClient.setReadTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
		httpClient.setConnectionPool(pool);
		httpClient.getConnectionPool();

		return httpClient;
	}
}
