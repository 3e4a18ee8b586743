/*
 * Reads the full detail of one order with method code 3 on the order's path and, on a 200 reply,
 * passes the body to DesignatedDrivingDataParser.parseOrderDetailInfo. The owner supplies the base
 * URL and headers and runs this request from getDetialInfo.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderDetialResult;

/**
 * 查询订单
 * 
 */
class GetDriverOrderDetailRequest  extends IContentStringRequest  
{
	
	final GetDriverOrderRequest request;
	final String orderId;
	
	GetDriverOrderDetailRequest(GetDriverOrderRequest request,String orderId){
		this.request = request;
		this.orderId = orderId;
	}
	
	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignateDriverOrderDetialResult result = null;
		// Only 200 yields a result; success is true, and valid and authorized start false and are
		// never set true here.
		if (responseCode_ == 200) // 成功
		{
			result = new DesignateDriverOrderDetialResult();
			result.setValid(false);
			result.setAuthorized(false);
			result.setSuccess(true);
			result.setOrderDetail(DesignatedDrivingDataParser.parseOrderDetailInfo(responseContent_));
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
			
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setUrl(request.getBaseUrl() + "/orders"+ "/" + orderId);
			requestInfo.setMethod(3);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}
}
