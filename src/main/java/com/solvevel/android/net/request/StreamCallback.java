/*
 * Supplies a request's URL and consumes the response body stream.
 */
package com.solvevel.android.net.request;

import java.io.InputStream;

/**
 * 一次流式请求：请求地址，以及应答流到达时的处理（网络不可用时流为 null）
 */
public interface StreamCallback {

	void onResponse(InputStream o);

	String getUrl();
}
