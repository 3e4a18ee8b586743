/*
 * Wraps a byte array as an application/octet-stream request body; the constructor stores the array
 * without copying, and each toRequestBody call builds a new body from it.
 */
package com.uu.common.network.connect;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

/**
 * Raw byte body, sent as application/octet-stream.
 */
public class ConnectionStreamParam implements IConnectionParam {
	private static final MediaType STREAM = MediaType.parse("application/octet-stream");

	private final byte[] bytes;

	public ConnectionStreamParam(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public final RequestBody toRequestBody() {
		return RequestBody.create(STREAM, bytes);
	}
}
