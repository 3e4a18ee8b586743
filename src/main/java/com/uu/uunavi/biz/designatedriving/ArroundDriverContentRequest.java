/*
 * Describes the nearby-drivers request for GetDriverInfoRequest. buildRequestInfo composes the URL
 * and headers from the owning request, and parseContent turns a 200 reply into a
 * DesignatedArroundDriverResult whose driver list comes from DesignatedDrivingDataParser.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedArroundDriverResult;

class ArroundDriverContentRequest extends IContentStringRequest
{
	final GetDriverInfoRequest driverInfoRequest;
	final GeoPoint point;
	final String imei;

	ArroundDriverContentRequest(GetDriverInfoRequest request, GeoPoint point, String imei)
	{
		this.driverInfoRequest=request;
		this.point=point;
		this.imei=imei;
	}

	@Override
	public final Object parseContent(int responseCode, String content)
			throws Exception
	{
		DesignatedArroundDriverResult result = null;
		// Any other response code returns null, so the caller gets no result object rather than a
		// failed one.
		if (responseCode == 200)
		{
			result = new DesignatedArroundDriverResult();
			result.setSuccess(true);
			result.setCacheHit(false);
			result.setCompleted(false);
			result.setDrivers(DesignatedDrivingDataParser.parseDriverInfoList(content));
		}
		return result;
	}

	@Override
	public final RequestInfo buildRequestInfo()
			throws Exception
	{
		RequestInfo info = new RequestInfo();
		// 坐标以 1/2560 秒为单位，换算成度
		info.setUrl(this.driverInfoRequest.getBaseUrl()
				+ "/drivers/nearby?lat=" + this.point.latitude/2560.0/3600.0 + "&lon="
				+ this.point.longitude/2560.0/3600.0 + "&imei=" + this.imei);
		info.setMethod(3);
		info.setHeaders(this.driverInfoRequest.buildHeaders(null));
		return info;
	}
}
