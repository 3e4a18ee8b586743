/*
 * Submits a star rating, reviewer name and text for one order and reports whether the server
 * accepted them. The base URL and headers come from the GetDriverOrderRequest passed in, which
 * also runs this request from commentOrder.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentOrderResult;

import org.json.JSONObject;

class CommentDriverOrderRequest   extends	IContentStringRequest  
{
final	GetDriverOrderRequest request;
final	String orderId;
final	int stars;
final	String name;
final	String comment;
	
	CommentDriverOrderRequest(GetDriverOrderRequest request,String orderId, int stars, String name,String comment) {
		this.request = request;
		this.orderId = orderId;
		this.stars = stars;
		this.name = name;
		this.comment = comment;
	}

	@Override
	public final Object parseContent(int responseCode_, String responseContent_)
			throws Exception {
		DesignatedDriverCommentOrderResult result = null;
		// Success here is 204, not the 200 most sibling requests expect, so a 200 reply yields
		// null; the body is never parsed.
		if (responseCode_ == 204) // 成功
		{
			result = new DesignatedDriverCommentOrderResult();
			result.setSuccess(true);
			result.setCommentRejected(false);
			result.setHasReply(false);
			result.setCommentSubmitted(false);
		}
		return result;
}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
			
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setUrl(request.getBaseUrl() + "/orders" + "/" + orderId + "/comments");
			requestInfo.setMethod(2);
			
			JSONObject jsonObject = new JSONObject();
			// stars is written as a JSON number exactly as given; no range is checked before
			// sending.
			jsonObject.put("stars", stars);
			jsonObject.put("name", name);
			jsonObject.put("comment", comment);
			
			requestInfo.setJsonBody(jsonObject);
			requestInfo.setHeaders(request.buildHeaders(null)); // 包含基本的网络请求参数
			return requestInfo;
		
	}	
}
