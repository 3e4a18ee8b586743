/*
 * Receives the results of phone-account operations: account info when it is loaded or returned,
 * and captcha serial info.
 */
package com.uu.uunavi.biz.account.callback;

import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;

public interface AccountCallback {

    public void onAccountLoaded(PhoneInfo phoneInfo);

    void onAccountResult(PhoneInfo phoneInfo);

    void onCaptchaResult(SerialInfo serial);
}
