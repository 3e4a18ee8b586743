/*
 * Describes the paged driver-comments request. buildRequestInfo builds the URL and headers from
 * the owning GetDriverInfoRequest, and parseContent turns a 200 reply into a
 * DesignatedDriverCommentResult.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentResult;

class DriverCommentContentRequest extends IContentStringRequest
{
	final GetDriverInfoRequest driverInfoRequest;
	final String driverId;
	final String imei;
	final int pageSize;
	final int pageNum;

	DriverCommentContentRequest(GetDriverInfoRequest request, String driverId, String imei, int pageSize, int pageNum)
	{
		this.driverInfoRequest=request;
		this.driverId=driverId;
		this.imei=imei;
		this.pageSize=pageSize;
		this.pageNum=pageNum;
	}

	@Override
	public final Object parseContent(int responseCode, String content)
			throws Exception
	{
		DesignatedDriverCommentResult result = null;
		// Non-200 replies return null. hasMore is always false here, so paging decisions cannot
		// rely on it.
		if (responseCode == 200)
		{
			result = new DesignatedDriverCommentResult();
			result.setSuccess(true);
			result.setHasMore(false);
			result.setCompleted(false);
			result.setComments(DesignatedDrivingDataParser.parseCommentInfoList(content));
		}
		return result;
	}

	@Override
	public final RequestInfo buildRequestInfo()
			throws Exception
	{
		RequestInfo info = new RequestInfo();
		// For example, driverId 42, pageSize 10 and pageNum 2 give baseUrl +
		// "/drivers/42/comments?imei=" + imei + "&page_size=10&page_num=2".
		info.setUrl(this.driverInfoRequest.getBaseUrl() + "/drivers/"
				+ this.driverId + "/comments" + "?" + "imei=" + this.imei
				+ "&page_size=" + this.pageSize + "&page_num=" + this.pageNum);
		info.setMethod(3);
		info.setHeaders(this.driverInfoRequest.buildHeaders(null));
		return info;
	}

}
