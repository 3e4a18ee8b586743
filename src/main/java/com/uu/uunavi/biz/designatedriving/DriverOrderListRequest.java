/*
 * Fetches one page of the order history and, on a 200 reply, parses the body into a list through
 * DesignatedDrivingDataParser.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverOrderListResult;

/**
 * 订单列表
 * 
 */
class DriverOrderListRequest	extends IContentStringRequest  
{
	/**
	 * No constructor sets these fields. getOrderList assigns all three before the request runs,
	 * and request must be set or buildRequestInfo throws NullPointerException.
	 */
	int pageSize;
	int pageNum;	
	GetDriverOrderRequest request;
	
	
	@Override
	public final Object parseContent(int responseCode_,String responseContent_) throws Exception
	{
		DesignatedDriverOrderListResult result = null;
		if (responseCode_ == 200) // 成功
		{
			result = new DesignatedDriverOrderListResult();
			result.markSuccess();
			result.clearFailed();
			result.clearAborted();
			result.setOrderList(DesignatedDrivingDataParser.parseOrderInfoList(responseContent_));
		}
		return result;
	}
	
	@Override
	public final RequestInfo buildRequestInfo() throws Exception
	{
		RequestInfo requestInfo = new RequestInfo();
		// Example: pageSize 10 and pageNum 2 give <base>/orders?page_size=10&page_num=2.
		requestInfo.setUrl(this.request.getBaseUrl()+"/orders" + "?" +"page_size=" + pageSize+"&" +"page_num=" + pageNum);
		requestInfo.setMethod(3);
		requestInfo.setHeaders(this.request.buildHeaders(null)); // 包含基本的网络请求参数
		return requestInfo;
	}
}
