/*
 * Builds a destination-history request for one entry when an address is given, or for the whole
 * collection otherwise. It reports success only as a boolean.
 */
package com.uu.uunavi.biz.route.history;

import android.text.TextUtils;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;

class GetDestinationRequest extends IContentStringRequest {
	private final String address;

	private final DestinationHistoryRequest request;

	GetDestinationRequest(DestinationHistoryRequest request, String address) {
		this.request = request;
		this.address = address;
	}

	@Override
	public final Object parseContent(int code, String content) throws Exception {
		// 204 同步成功
		return code == 204 ? true : false;
	}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
		RequestInfo info = new RequestInfo();

		info.setMethod(0);

		// TextUtils.isEmpty is true for both null and "", so either one selects the collection
		// URL, which has no trailing slash.
		if (!TextUtils.isEmpty(address)
				) {
			info.setUrl(request.getBaseUrl() + "/histories/dests/" + address);
		} else {
			info.setUrl(request.getBaseUrl() + "/histories/dests");
		}

		info.setHeaders(request.addDefaultHeaders(null));
		return info;
	}
}
