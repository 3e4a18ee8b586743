/*
 * Fetches a captcha for one vehicle. vehicle builds the query part it shares with
 * ViolationRetrieve: it always emits all seven keys in a fixed order and passes each value through
 * param, so both requests describe the vehicle in the same way.
 */
package com.solvevel.android.search.violation;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 违章查询的验证码：GET /violation/api/2.0/img?（车辆所属地与车牌、发动机号等）；应答（JSON，含验证码图片、
 * cookie 与 jobid）原样放在 ReturnResult.data
 */
public class ViolationVerifyCode {

	public ReturnResult acquire(ViolationRetrieveReqInfo req) {
		return ReturnResult.request("/violation/api/2.0/img?" + vehicle(req));
	}

	/**
	 * 查询与取验证码共用的车辆参数
	 */
	static String vehicle(ViolationRetrieveReqInfo req) {
		return "admin_code=" + param(req.getCarorg()) + "&lsprefix=" + param(req.getLsPrefix()) + "&lsnum="
				+ param(req.getLsNum()) + "&lstype=" + param(req.getLsType()) + "&engineno=" + param(req.getEngineNo())
				+ "&frameno=" + param(req.getFrameNo()) + "&certificateno=" + param(req.getCertificateNo());
	}
}
