/*
 * Asks the service for the designated-driving price in one place. The device id and the province,
 * city and district from a RequestPriceInfo are sent as a JSON body to <base>/cities/price, and a
 * 200 reply is parsed by DesignatedDrivingDataParser.parsePriceInfo.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedPriceInCityResult;
import com.uu.uunavi.biz.designatedriving.bean.RequestPriceInfo;

import org.json.JSONObject;

/**
 * 定价
 * 
 */
class GetPriceInCityRequest 	extends IContentStringRequest  
{
final	RequestPriceInfo priceInfo;
final	GetPriceDesignatedRequest request;
	
	GetPriceInCityRequest(GetPriceDesignatedRequest request,RequestPriceInfo table)
	{
		this.request = request;
		this.priceInfo = table;
	}
	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignatedPriceInCityResult result = null;
		// Other codes return null; cacheHit and completed start false and are not changed here.
		if (responseCode_ == 200) // 成功
		{
			result = new DesignatedPriceInCityResult();
			result.setSuccess(true);
			result.setCacheHit(false);
			result.setCompleted(false);
			result.setPriceInfo(DesignatedDrivingDataParser.parsePriceInfo(responseContent_));
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
			
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setUrl(request.getBaseUrl() + "/cities" + "/" + "price");
			requestInfo.setMethod(2);
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", priceInfo.getDeviceId());
			// The device id goes under the imei key. A null province, city or district is dropped
			// from the body, since JSONObject.put removes the key for a null value.
			jsonObject.put("province", priceInfo.getProvince());
			jsonObject.put("city", priceInfo.getCity());
			jsonObject.put("district", priceInfo.getDistrict());
			
			requestInfo.setJsonBody(jsonObject);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}	
}
