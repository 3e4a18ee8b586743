/*
 * Receives two results: a captcha serial and the login response of a phone request, each through
 * its own method.
 */
package com.uu.uunavi.biz.account.callback;

import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;

public interface CaptchaCallback {

	public void onCaptchaResult(SerialInfo serial);

	public void onPhoneResult(LoginResponse response);

}
