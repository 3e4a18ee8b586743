/*
 * Feeds ErrorResponseParser.handleCaptchaError a 422 password error and then a null reply, and
 * checks the PhoneInfo flags that tell the two cases apart. Each test starts from a fresh
 * PhoneInfo.
 */
package com.uu.uunavi.biz.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.uu.uunavi.biz.account.bean.PhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** BindPhoneActivity tells "wrong password" from a network failure by the allowSms flag of the bind reply. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneReplyTest {

    @Test
    public void aWrongPasswordClearsTheFlag() {
        PhoneInfo phone = new PhoneInfo();
        ErrorResponseParser.handleCaptchaError(phone, new NetworkResponse(422,
                "{\"errors\":[{\"field\":\"password\",\"code\":\"invalid\"}]}".getBytes(StandardCharsets.UTF_8),
                Collections.<String, String>emptyMap(), false));
        assertFalse(phone.isAllowSms());
    }

    @Test
    public void aReplyWithoutBodyIsNoPasswordError() {
        PhoneInfo phone = new PhoneInfo();
        // With no reply at all, the test expects allowSms still set and mobileBound still clear.
        ErrorResponseParser.handleCaptchaError(phone, null);
        assertTrue(phone.isAllowSms());
        assertFalse(phone.isMobileBound());
    }
}
