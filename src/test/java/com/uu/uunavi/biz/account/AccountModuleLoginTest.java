/*
 * Drives AccountModule's SMS-code, password and token flows against the local TestServer. Its
 * callbacks store their results in a shared two-slot array that the tests poll. The SMS test asks
 * for a code with sendCaptcha, waits on slot 0 for the serial, reads the texted code from
 * TestServer and creates the account with join. It then logs in and waits on slot 1 for the
 * LoginResponse. The password tests log in with a fixed number and password, check the token
 * refresh or the fetched profile, and log out so the singleton carries no account into the next
 * test.
 */
package com.uu.uunavi.biz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.common.network.SafeRequest;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.ui.NormandyApplication;
import java.util.ArrayList;
import java.util.List;
import localserver.TestServer;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Login by SMS code through the app's AccountModule against the local stand-in of its server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NormandyApplication.class)
public class AccountModuleLoginTest {

    /**
     * Slot 0 receives the SerialInfo of a captcha request and slot 1 the LoginResponse of a login.
     * JUnit builds a new instance for each test, so both slots start null and await can tell when
     * a result has come in.
     */
    private final Object[] out = new Object[2];

    private final CaptchaCallback callback = new CaptchaCallback() {
        @Override
        public void onCaptchaResult(SerialInfo serial) {
            out[0] = serial;
        }

        @Override
        public void onPhoneResult(LoginResponse response) {
            out[1] = response;
        }
    };

    /**
     * Runs the main looper's queued tasks, where the callbacks are delivered, then sleeps 50 ms,
     * for at most 200 rounds. It returns quietly when time runs out, so a missing result shows up
     * as a NullPointerException at the caller's cast.
     */
    private void await(int slot) throws InterruptedException {
        for (int i = 0; i < 200 && out[slot] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The account is made as the register screen makes it: POST /accounts/join_by_mobile with the texted code. */
    private static int join(String base, String mobile, String serie, String code) {
        final RequestInfo info = new RequestInfo();
        info.setUrl(base + "/accounts/join_by_mobile");
        info.setMethod(2);
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        fields.add(new BasicNameValuePair("mobile", mobile));
        fields.add(new BasicNameValuePair("serie", serie));
        fields.add(new BasicNameValuePair("captcha", code));
        info.setFormFields(fields);
        // The result is read as soon as executeString returns, so this helper relies on the
        // request finishing within that call.
        RequestContentResult<String> result = new RequestContentResult<String>();
        new SafeRequest().executeString(new IContentStringRequest<String>() {
            @Override
            public RequestInfo buildRequestInfo() {
                return info;
            }

            @Override
            public String parseContent(int statusCode, String body) {
                // The body is passed back unparsed, because the caller only compares the result
                // code.
                return body;
            }
        }, result);
        return result.getResultCode().getCode();
    }

    @Test
    public void aTextedCodeLogsTheUserIn() throws Exception {
        String base = TestServer.baseUrl();
        String mobile = "13600000001";
        AccountModule.getInstance().sendCaptcha(mobile, 2, callback);
        await(0);
        String serie = ((SerialInfo) out[0]).getSerie();
        // TestServer hands back the code it issued for this number, which on a device would arrive
        // by text.
        String code = TestServer.smsCode(mobile);
        assertEquals(200, join(base, mobile, serie, code));

        // The login needs the serie from the captcha request and the same code that created the
        // account.
        AccountModule.getInstance().loginWithSerial(mobile, code, serie, "mobile_captcha", callback);
        await(1);
        assertTrue(((LoginResponse) out[1]).isSuccess());
        // A non-empty secret shows that the module kept the token from the successful login.
        assertTrue(AccountModule.getInstance().getSecret().length() > 0);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        TestServer.baseUrl();
        AccountModule.getInstance().sendCaptcha("13600000002", 2, callback);
        await(0);
        // The code "000000x" cannot match the issued one, so the test expects a failed response
        // with status 403.
        AccountModule.getInstance().loginWithSerial("13600000002", "000000x", ((SerialInfo) out[0]).getSerie(),
                "mobile_captcha", callback);
        await(1);
        LoginResponse response = (LoginResponse) out[1];
        assertEquals(false, response.isSuccess());
        assertEquals(403, response.getStatus());
    }

    /** The stored refresh token gets a new access token, as the start-up's autoLogin asks for it. */
    @Test
    public void theRefreshTokenGetsANewAccessToken() throws Exception {
        TestServer.baseUrl();
        AccountModule.getInstance().login(null, "80000001", "uu123456", callback);
        await(1);
        String first = AccountModule.getInstance().getSecret();
        final com.uu.uunavi.biz.account.bean.TokenData[] refreshed = new com.uu.uunavi.biz.account.bean.TokenData[1];
        // The lambda stores the refreshed TokenData, and the loop below polls that array the same
        // way await polls out.
        AccountModule.getInstance().autoAuthenticate(data -> refreshed[0] = data);
        for (int i = 0; i < 200 && refreshed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(200, refreshed[0].getExpireTime());
        assertTrue(refreshed[0].getAccessToken().length() > 0);
        // The refreshed token must differ from the one the login stored, or the refresh would not
        // have been exercised.
        assertTrue(!first.equals(refreshed[0].getAccessToken()));
        AccountModule.getInstance().logout();
    }

    /** After a login the user's profile comes from the server into the account cache. */
    @Test
    public void theLoggedInUsersProfileIsFetched() throws Exception {
        TestServer.baseUrl();
        AccountModule.getInstance().login(null, "80000001", "uu123456", callback);
        await(1);
        // The profile arrives after the login callback, so the loop waits until the cached account
        // exists and carries the server's nickname.
        for (int i = 0; i < 200 && (AccountModule.getInstance().getCurrentAccount() == null
                || !"小明".equals(AccountModule.getInstance().getCurrentAccount().getNickname())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("小明", AccountModule.getInstance().getCurrentAccount().getNickname());
        AccountModule.getInstance().logout();
    }
}
