/*
 * Builds the request that adds one destination-history entry, taking the base URL and default
 * headers from the shared DestinationHistoryRequest.
 */
package com.uu.uunavi.biz.route.history;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryInfo;

import org.json.JSONObject;

class AddDestinationRequest extends IContentStringRequest
{
	private final DestinationHistoryInfo  info;

	private final DestinationHistoryRequest request;

	AddDestinationRequest(DestinationHistoryRequest request, 
			final DestinationHistoryInfo info) {
		this.request = request;
		this.info = info;
	}

	/**
	 * The body is ignored; only code 204 gives true, and any other code, 200 included, gives
	 * false.
	 */
	@Override
	public final Object parseContent(int code, String content) throws Exception {
		// 204 创建成功
		return code==204 ? true : false;
	}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
		RequestInfo info = new RequestInfo();

		info.setMethod(1);
		// this.info is needed because the local RequestInfo named info shadows the field; the
		// entry's address becomes the last path segment.
		info.setUrl(request.getBaseUrl() + "/histories/dests/" + this.info.getAddress());

		JSONObject jsonBody = new JSONObject(this.info.toJson());
		info.setJsonBody(jsonBody);
		info.setHeaders(request.addDefaultHeaders(null));
		return info;
	}

}
