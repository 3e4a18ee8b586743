/*
 * Logs in as 80000001 before each test and runs two profile-page actions. ImReportManager.report
 * hands back the text to show, and ImContactManager.setBlacklist hands back an ImResult. Both
 * helpers block on a CountDownLatch for up to 10 seconds and return what the callback stored in a
 * one-element array.
 */
package com.uu.engine.user.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.im.util.ObjectUtils;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What a cell user does to another from his profile page: report him, block and unblock him. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImUserActionsTest {

    /**
     * Logs out and in again, so every test acts as 80000001 whatever account an earlier test left
     * logged in.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * Reports with a fixed reason and returns the text the callback gives: the success string for
     * a known user and the failure string otherwise.
     */
    private static String report(String uucode) throws InterruptedException {
        final String[] said = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ImReportManager.getInstance().report(uucode, "发广告", new ReportListener() {
            @Override
            public void onReportResult(String content) {
                said[0] = content;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return said[0];
    }

    /**
     * add true blocks the user and false unblocks him. Either way the helper returns the
     * callback's ImResult.
     */
    private static ImResult block(User user, boolean add) throws InterruptedException {
        final ImResult[] out = new ImResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        ImContactManager.getInstance().setBlacklist(user, add, new ImResultListener() {
            @Override
            public void onResult(ImResult result) {
                out[0] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void aReportIsTakenForAKnownUserOnly() throws Exception {
        assertEquals("举报成功", report("80000002"));
        // An unknown uucode still gets an answer through the callback, the failure text, not an
        // error.
        assertEquals("举报失败，请稍后再试", report("89999999"));
    }

    @Test
    public void blockingSetsTheBlacklistRoleAndUnblockingClearsIt() throws Exception {
        User user = ObjectUtils.createUser("80000003");
        assertTrue(block(user, true).isSuccess());
        // The role is read from the cached user after each change: set after blocking and null
        // again after unblocking.
        assertNotNull(ImContactManager.getInstance().getUser("80000003").getBlacklistRole());
        assertTrue(block(user, false).isSuccess());
        assertNull(ImContactManager.getInstance().getUser("80000003").getBlacklistRole());
    }
}
