/*
 * Builds Volley NetworkResponse replies with JSON error bodies, passes them to ErrorResponseParser
 * and reads the flags it sets on SerialInfo or PhoneInfo. The cases are a captcha count limit, two
 * field errors where only the first counts, a body with no errors array, a non-422 status that is
 * ignored, and a wrong captcha on bind.
 */
package com.uu.uunavi.biz.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The 422 error bodies of the captcha and bind requests become the flags the login screens show. */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponseParserTest {

    /**
     * Wraps the body as UTF-8 bytes with no headers; the final false is Volley's notModified flag.
     */
    private static NetworkResponse reply(int status, String body) {
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                Collections.<String, String>emptyMap(), false);
    }

    @Test
    public void tooManyCaptchaRequestsMarksTheSerialAsLimited() {
        SerialInfo serial = new SerialInfo();
        ErrorResponseParser.handleRegisterError(serial,
                reply(422, "{\"errors\":[{\"resource\":\"captcha\",\"code\":\"count_limits\"}]}"));
        assertTrue(serial.isBound());
        assertFalse(serial.isLocked());
    }

    @Test
    public void theFirstFieldErrorDecides() {
        SerialInfo serial = new SerialInfo();
        ErrorResponseParser.handleRegisterError(serial, reply(422,
                "{\"errors\":[{\"field\":\"mobile\",\"code\":\"invalid\"},"
                        + "{\"field\":\"mobile\",\"code\":\"already_exists\"}]}"));
        // Both errors name mobile, and the expired flag staying clear shows the first error,
        // invalid, decided the result rather than the second.
        assertFalse(serial.isExpired());
    }

    @Test
    public void aBodyWithoutErrorsSetsNoFlag() {
        SerialInfo serial = new SerialInfo();
        ErrorResponseParser.handleRegisterError(serial, reply(422, "{\"message\":\"Validation Failed\"}"));
        assertFalse(serial.isExpired() || serial.isActive() || serial.isBound());
    }

    @Test
    public void onlyA422BodyIsRead() {
        SerialInfo serial = new SerialInfo();
        // This body would set a flag at status 422; at 400 the test expects active to stay clear.
        ErrorResponseParser.handleRegisterError(serial,
                reply(400, "{\"errors\":[{\"resource\":\"captcha\",\"code\":\"not_allow\"}]}"));
        assertFalse(serial.isActive());
    }

    @Test
    public void aWrongCaptchaOnBindIsReported() {
        PhoneInfo phone = new PhoneInfo();
        ErrorResponseParser.handleCaptchaError(phone,
                reply(422, "{\"errors\":[{\"field\":\"captcha\",\"code\":\"invalid\"}]}"));
        // Going by the assertion, a wrong captcha on the bind request is reported through the
        // emailBound flag.
        assertTrue(phone.isEmailBound());
    }
}
