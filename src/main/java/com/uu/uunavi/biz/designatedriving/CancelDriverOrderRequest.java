/*
 * Builds and parses the call that cancels one order: buildRequestInfo sends the device imei as
 * JSON to the order's cancel path, and parseContent turns a 200 reply into a result object. The
 * base URL and headers come from the GetDriverOrderRequest passed in, which also runs this request
 * from cancleDriverOrder.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverCancleOrderResult;

import org.json.JSONObject;

/**
 * 取消订单
 * 
 */
class CancelDriverOrderRequest extends	IContentStringRequest  
{
	
final	String orderId;
final	GetDriverOrderRequest request;
final	String imei;
	
	/**
	 * Keeps the owner only to read its base URL and headers when the request is built.
	 */
	CancelDriverOrderRequest(GetDriverOrderRequest request,String orderId, String imei) {
		this.request = request;
		this.orderId = orderId;
		this.imei = imei;
	}

	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignateDriverCancleOrderResult result = null;
		// Only 200 counts as success and the reply body is never read; any other code returns
		// null.
		if (responseCode_ == 200) // 成功
		{
			result = new DesignateDriverCancleOrderResult();
			result.setSuccess(true);
			result.setCancelled(false);
			result.setRefunded(false);
			result.setPenaltyApplied(false);
			result.setConfirmed(false);
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
			
			RequestInfo requestInfo = new RequestInfo();
			// Example: base B and order 42 give B/orders/42/cancel.
			requestInfo.setUrl(request.getBaseUrl() + "/orders" + "/" + orderId + "/cancel");
			requestInfo.setMethod(2);
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			
			requestInfo.setJsonBody(jsonObject);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}
	
	
}
