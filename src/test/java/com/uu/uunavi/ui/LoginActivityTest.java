/*
 * Logs in through the login screen with a typed UU number and password against the local test
 * server. The shared helper resets session, preferences and login state before each attempt. The
 * first test checks the logged-in state, then that a token refresh also rewrites the saved
 * user-info file. The second test checks that a number of the wrong length is refused with a
 * toast.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.uu.account.beans.AccountStatus;
import com.uu.common.util.CopyFile;
import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen: a UU number and password typed in log in through the stand-in; a bad number never leaves the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The reset comes first because the account module and session are singletons kept across
     * tests.
     */
    private static LoginActivity typeAndLogin(String account, String password) throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.uuNumberEditText)).setText(account);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        screen.findViewById(R.id.loginBtn).performClick();
        // Polls up to 200 times, each running posted main-looper work and sleeping 50 ms, until a
        // secret appears. A refused login leaves it empty, so that case waits the full 10 s or so.
        for (int i = 0; i < 200 && AccountModule.getInstance().getSecret().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return screen;
    }

    @Test
    public void aUuNumberAndPasswordLogIn() throws Exception {
        typeAndLogin("80000001", "uu123456");
        assertTrue(AccountModule.getInstance().isLoggedIn());
        assertFalse(AccountModule.getInstance().getUserId().isEmpty());

        // a refused token is refreshed (ensureSession); the next start reads the new tokens from the file
        com.uu.account.AccountModule session = com.uu.account.AccountModule.getInstance();
        assertTrue(session.refreshToken().isSuccess());
        // Both tokens must match the in-memory ones, since the next start reads them from this
        // file.
        JSONObject file = new JSONObject(CopyFile.readPrivateFile(RuntimeEnvironment.getApplication(), "userInfo"));
        assertEquals(session.getAccessToken(), file.getString("access_token"));
        assertEquals(AccountStatus.getInstance().refreshToken, file.getString("refresh_token"));
    }

    @Test
    public void anAccountOfOtherLengthIsRefusedOnTheScreen() throws Exception {
        // Seven digits against the eight of the valid number above.
        typeAndLogin("8000001", "uu123456");
        // the screen's own refusal (a login that an earlier test left running may still end meanwhile)
        assertTrue(ShadowToast.showedToast("输入的帐号格式不正确"));
    }
}
