package com.uu.account;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.common.network.SafeRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One request to the account services: method (RequestHelper's codes: 3 GET, 2 POST, 1 PUT),
 * URL, optional JSON body and access token, and how the reply body becomes the content.
 */
abstract class Request<T> extends IContentStringRequest<T> {
	static final int GET = 3;
	static final int POST = 2;
	static final int PUT = 1;

	private final int method;
	private final String url;
	private final JSONObject body;
	private final String accessToken;

	Request(int method, String url, JSONObject body, String accessToken) {
		this.method = method;
		this.url = url;
		this.body = body;
		this.accessToken = accessToken;
	}

	@Override
	public RequestInfo buildRequestInfo() throws Exception {
		RequestInfo info = new RequestInfo();
		info.setUrl(url);
		info.setMethod(method);
		ArrayList<Header> headers = new SafeRequest().addDefaultHeaders(null);
		if (accessToken != null && accessToken.length() > 0) {
			headers.add(new BasicHeader("Authorization", "token " + accessToken));
		}
		info.setHeaders(headers);
		if (body != null) {
			info.setJsonBody(body);
		}
		return info;
	}
}
