/*
 * Builds the search query by reusing ViolationVerifyCode.vehicle for the vehicle fields and then
 * appending province, captcha text, cookie and job id, each passed through param. Because vehicle
 * is shared, the vehicle fields match those sent when the captcha was fetched for the same request
 * object.
 */
package com.solvevel.android.search.violation;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 违章查询：GET /violation/api/2.0/search?，车辆参数之外带上省份、验证码和取验证码时得到的 cookie 与 jobid；
 * 应答（JSON）原样放在 ReturnResult.data
 */
public class ViolationRetrieve {

	public ReturnResult retrieve(String province, ViolationRetrieveReqInfo req) {
		return ReturnResult.request(buildUri(province, req));
	}

	static String buildUri(String province, ViolationRetrieveReqInfo req) {
		return "/violation/api/2.0/search?" + ViolationVerifyCode.vehicle(req) + "&province=" + param(province)
				+ "&imgcode=" + param(req.getImgCode()) + "&cookie=" + param(req.getCookie()) + "&jobid="
				+ param(req.getJobid());
	}
}
