package com.uu.common.network.connect;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a request: URL, method (GET unless set), headers and one body.
 */
public class ConnectionRequestBuilder {
	private String url;
	private String method = "GET";
	private final List<String[]> headers = new ArrayList<String[]>();
	private IConnectionParam param;

	/**
	 * Starts over with a GET request and no headers or body.
	 */
	public final ConnectionRequestBuilder setDefaults() {
		url = null;
		method = "GET";
		headers.clear();
		param = null;
		return this;
	}

	public final ConnectionRequestBuilder newRequest() {
		return setDefaults();
	}

	public final ConnectionRequestBuilder create() {
		return setDefaults();
	}

	public final ConnectionRequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public final ConnectionRequestBuilder url(String url) {
		return setUrl(url);
	}

	public final ConnectionRequestBuilder get() {
		method = "GET";
		return this;
	}

	public final ConnectionRequestBuilder useGetMethod() {
		return get();
	}

	public final ConnectionRequestBuilder post() {
		method = "POST";
		return this;
	}

	public final ConnectionRequestBuilder put() {
		method = "PUT";
		return this;
	}

	public final ConnectionRequestBuilder delete() {
		method = "DELETE";
		return this;
	}

	public final ConnectionRequestBuilder addHeader(String name, String value) {
		headers.add(new String[] { name, value });
		return this;
	}

	/**
	 * Sets the body; null leaves the request without one.
	 */
	public final ConnectionRequestBuilder setParam(IConnectionParam param) {
		this.param = param;
		return this;
	}

	public final ConnectionRequestBuilder formParam(ConnectionFormParam param) {
		return setParam(param);
	}

	public final ConnectionRequest build() {
		Request.Builder builder = new Request.Builder().url(url);
		for (String[] header : headers) {
			builder.addHeader(header[0], header[1]);
		}
		RequestBody body = param != null ? param.toRequestBody() : null;
		if ("POST".equals(method) || "PUT".equals(method)) {
			// POST and PUT always carry a body, an empty one when none was set
			builder.method(method, body != null ? body : RequestBody.create(null, new byte[0]));
		} else {
			builder.method(method, null);
		}
		return new ConnectionRequest(builder.build());
	}

	/**
	 * Builds a request whose reply is read through {@link ConnectionResult#readStream}.
	 */
	public final ConnectionRequest stream() {
		return build();
	}
}
