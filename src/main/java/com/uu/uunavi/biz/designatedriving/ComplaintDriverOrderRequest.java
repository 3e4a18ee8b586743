/*
 * Files a complaint with free text against one order. buildRequestInfo sends the content as JSON
 * to the order's complaints path using the owner's base URL and headers, and parseContent builds a
 * result from a 200 reply by passing the body to DesignatedDrivingDataParser.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverComplaintOrderResult;

import org.json.JSONObject;

/**
 * 投诉订单
 * 
 */
class ComplaintDriverOrderRequest  extends	IContentStringRequest  
{
	
	final	GetDriverOrderRequest request;
	final	String orderId;
	final	String content;
	
	ComplaintDriverOrderRequest(GetDriverOrderRequest request,String orderId, String content){
		this.request = request;
		this.orderId = orderId;
		this.content = content;
	}

	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignatedDriverComplaintOrderResult result = null;
		// Any code other than 200 returns null, so callers of complaintOrder must check for null
		// before reading the flags.
		if (responseCode_ == 200) // 成功
		{
			result = new DesignatedDriverComplaintOrderResult();
			result.setSuccess(true);
			result.setAccepted(false);
			result.setSubmitted(false);
			result.setComplaintContent(DesignatedDrivingDataParser.parseOrderId(responseContent_));
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {

			RequestInfo requestInfo = new RequestInfo();
			// Example: order 7 gives <base>/orders/7/complaints.
			requestInfo.setUrl(request.getBaseUrl() + "/orders" + "/" + orderId + "/complaints");
			requestInfo.setMethod(2);
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content", content);
			requestInfo.setJsonBody(jsonObject);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}	
}
