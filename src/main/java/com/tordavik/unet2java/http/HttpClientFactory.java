/*
 * Creates an OkHttpClient with HttpClientBuilder's default timeouts, DNS resolver and shared pool.
 */
package com.tordavik.unet2java.http;

import com.squareup.okhttp.OkHttpClient;

public class HttpClientFactory {
	public static OkHttpClient create() {
		return new HttpClientBuilder().build();
	}
}
