/*
 * Places a new order. buildRequestInfo copies fields of a DriverOrderRequest into a JSON body sent
 * to the orders path, and parseContent reads the server's order id back from a 200 reply. The same
 * DriverOrderRequest is read again during parsing, so it must stay unchanged between sending and
 * parsing.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.json.JsonHelper;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DriverOrderRequest;

import org.json.JSONObject;

class CreateDriverOrderRequest extends	IContentStringRequest  
{
	
final	DriverOrderRequest orderRequest;
final	GetDriverOrderRequest request;
	
	CreateDriverOrderRequest(GetDriverOrderRequest request,DriverOrderRequest orderRequest) {
		this.request = request;
		this.orderRequest = orderRequest;
	}

	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignateDriverOrderResult result = null;
		if (responseCode_ == 200) { // 成功
			result = new DesignateDriverOrderResult();
			result.setSuccess(true);
			result.setPaid(false);
			result.setFinished(false);
			// The order number comes from the reply's order_id field, with an empty fallback; the
			// message comes from the request's remark, not from the reply.
			result.setOrderNo(JsonHelper.getStringFromJson(responseContent_, "order_id", ""));
			result.setMessage(orderRequest.getRemark());
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
			
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setUrl(request.getBaseUrl() + "/orders");
			requestInfo.setMethod(2);
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", orderRequest.getDriverId());
			jsonObject.put("nickname", orderRequest.getOrderNo());
			// The stored start coordinate is divided by 2560 and then by 3600 before sending, so a
			// stored 9216000 goes out as 1.0.
			jsonObject.put("lat", orderRequest.getStartLatitude()/2560.0/3600.0);
			jsonObject.put("lon", orderRequest.getStartLongitude()/2560.0/3600.0);
			jsonObject.put("mobile", orderRequest.getStartAddress());
			jsonObject.put("address", orderRequest.getEndAddress());
			jsonObject.put("driver_id", orderRequest.getRemark());
			
			requestInfo.setJsonBody(jsonObject);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}
	
	
}
