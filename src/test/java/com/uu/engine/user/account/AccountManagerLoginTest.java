/*
 * Exercises AccountManager against the local test server: password login, the error code of a
 * failed login, saving a profile, and the IM polling alarm. Each test starts logged out. The
 * helper login() builds the request, and the tests then read state back from the AccountManager
 * singleton. That state lasts until logout, which is why setUp logs out before every test.
 */
package com.uu.engine.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.account.result.LoginResult;
import com.uu.engine.user.error.ErrorCode;
import com.uu.engine.user.im.business.IMService;
import com.uu.uunavi.uicell.base.GlobalApplication;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cell program's password login and profile through AccountManager against the local stand-in of its server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerLoginTest {

    @Before
    public void setUp() throws Exception {
        // baseUrl() is called only for its side effects, and its returned address is not used
        // here. The logout returns the shared singleton to a logged-out state between tests.
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
    }

    /**
     * Only the uucode and password are set. The uucode field also accepts a mobile number, as the
     * first test shows.
     */
    static LoginResult login(String account, String password) {
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(account);
        req.setPassword(password);
        return AccountManager.getInstance().login(req);
    }

    @Test
    public void aMobileAndPasswordLogTheUserInUnderHisUucode() {
        LoginResult result = login("13800000001", "uu123456");

        assertTrue(result.isSuccess());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Logging in with the mobile number 13800000001 gives account 80000001, both in the
        // manager and in the result, while the number itself stays on the current user as the
        // phone.
        assertEquals("80000001", AccountManager.getInstance().getUucode());
        assertEquals("80000001", result.getResult().getUucode());
        assertEquals("13800000001", AccountManager.getInstance().getCurrentUser().getPhone());
    }

    @Test
    public void aWrongPasswordIsBadCredentialsAndLeavesTheUserOut() {
        LoginResult result = login("80000001", "wrong");

        assertFalse(result.isSuccess());
        // A failed login reports BAD_CREDENTIALS through its ErrorCode and leaves isLoggedIn
        // false.
        assertEquals(ErrorCode.BAD_CREDENTIALS, result.getErrorCode().getCode());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void aSavedProfileReachesTheServerAndBecomesTheAccountInfo() {
        login("80000003", "uu123456");
        AccountManager manager = AccountManager.getInstance();
        // Right after login the profile holds the server's stored nickname, 小刚.
        AccountInfo info = manager.getAccountInfo(manager.getUucode());
        assertEquals("小刚", info.getNickName());

        AccountInfo edited = new AccountInfo();
        edited.setUserId(manager.getUserId());
        edited.setNickname("刚子");
        edited.setHometown("北京");
        edited.setGender(1);
        edited.setInterest("骑车");
        assertTrue(manager.saveUserInfo(edited, edited.getUserId()));

        // Logging out and back in makes the reads below follow a fresh login, so they show that
        // the server kept the edit and not just a copy held in memory.
        manager.logout();
        login("80000003", "uu123456");
        // Here the account info is looked up by user id, whereas before the edit it was looked up
        // by uucode.
        info = manager.getAccountInfo(manager.getUserId());
        assertEquals("刚子", info.getNickName());
        assertEquals("北京", info.getHometown());
        assertEquals(1, info.getGender());
    }

    @Test
    public void loggingInSetsTheImPollingAlarmAndLoggingOutCancelsIt() {
        GlobalApplication.init(RuntimeEnvironment.getApplication());
        // IMService keeps the first context it saw, as one process has one; this test's application is new.
        IMService.alarmIntent = null;
        IMService.appContext = null;
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        login("80000001", "uu123456");
        // Login sets exactly one alarm, and logout must leave none scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        AccountManager.getInstance().logout();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
