/*
 * Deletes one order by sending method code 0, with no body, to the order's own path, and maps a
 * 204 reply to a success result; any other code gives null.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDeleteOrderResult;

class DeleteDriverOrderRequest  extends	IContentStringRequest  
{
	
final	String orderId;
final	GetDriverOrderRequest request;
	
	DeleteDriverOrderRequest(GetDriverOrderRequest request,String orderId) {
		this.request = request;
		this.orderId = orderId;
	}

	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignatedDriverDeleteOrderResult result = null;
		// 204 is the only success code; a 200 reply would still produce null.
		if (responseCode_ == 204) // 成功
		{
			result = new DesignatedDriverDeleteOrderResult();
			result.setSuccess(true);
			result.setDeleted(false);
			result.setNotified(false);
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
			
			RequestInfo requestInfo = new RequestInfo();
			// Example: order 42 gives <base>/orders/42, the same path the detail request reads
			// with method code 3.
			requestInfo.setUrl(request.getBaseUrl() + "/orders" + "/" + orderId);
			requestInfo.setMethod(0);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}
	
	
}
