/*
 * Describes the single-driver detail request. buildRequestInfo forms baseUrl + "/drivers/" +
 * driverId with the imei as the only query parameter, and parseContent maps a 200 reply to a
 * DesignatedDriverDetialResult.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDetialResult;

class DriverDetailContentRequest extends IContentStringRequest
{
	final GetDriverInfoRequest driverInfoRequest;
	final String driverId;
	final String imei;

	DriverDetailContentRequest(GetDriverInfoRequest request, String driverId, String imei)
	{
		this.driverInfoRequest=request;
		this.driverId=driverId;
		this.imei=imei;
	}

	@Override
	public final Object parseContent(int responseCode, String content)
			throws Exception
	{
		DesignatedDriverDetialResult result = null;
		// Only a 200 produces a result. authorized, valid and available all start false and are
		// not derived from the reply here.
		if (responseCode == 200)
		{
			result = new DesignatedDriverDetialResult();
			result.setSuccess(true);
			result.setAuthorized(false);
			result.setValid(false);
			result.setAvailable(false);
			result.setDriverDetail(DesignatedDrivingDataParser.parseDriverDetailInfo(content));
		}
		return result;
	}

	@Override
	public final RequestInfo buildRequestInfo()
			throws Exception
	{
		RequestInfo info = new RequestInfo();
		info.setUrl(this.driverInfoRequest.getBaseUrl() + "/drivers/"
				+ this.driverId + "?" + "imei=" + this.imei);
		info.setMethod(3);
		info.setHeaders(this.driverInfoRequest.buildHeaders(null));
		return info;
	}

}
