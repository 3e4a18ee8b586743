/*
 * Receives the login response of a phone-number request through one method.
 */
package com.uu.uunavi.biz.account.callback;

import com.uu.uunavi.biz.account.bean.LoginResponse;

public interface PhoneCallback {

	public void onPhoneResult(LoginResponse response);

}
