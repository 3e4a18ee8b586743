/*
 * Checks, against the local test server, that a group one account creates shows up for the invited
 * account on the group-notification screen. Account 80000003 creates the group and the test waits
 * for the callback. It then switches to 80000001, starts the main activity, connects and polls IM,
 * and reads the screen's message list, item list and adapter. The order of the two logIn calls
 * decides who creates the group and who receives it.
 */
package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.uunavi.MXNavi;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Being put into a group by another user arrives as a group notification and is listed. */
@RunWith(RobolectricTestRunner.class)
public class CellIMGroupNotificationMessageTest {

    /**
     * Logging out before login lets the helper switch accounts in the middle of a test. The
     * assertion stops the test at once if the server refuses the account.
     */
    private static void logIn(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    @Test
    public void anInvitationToAGroupIsListed() throws Exception {
        TestServer.baseUrl();
        logIn("80000003");
        AtomicReference<GroupInfo> created = new AtomicReference<>();
        ImContactManager.getInstance().createGroup(Collections.singletonList("80000001"), created::set);
        // Waits at most 200 × 50 ms, about 10 seconds, for createGroup's callback to store the
        // group.
        for (int i = 0; i < 200 && created.get() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(created.get());

        logIn("80000001");
        // The activity list is static, so it is cleared before the main activity is set up.
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        ImManager.getInstance().connect();
        // A positive count shows at least one message reached the invited account.
        assertTrue(ImManager.getInstance().poll() > 0);

        CellIMGroupNotificationMessage screen = Robolectric.buildActivity(CellIMGroupNotificationMessage.class).setup().get();
        // Idling runs work the screen posted during setup, so its lists are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean listed = false;
        for (Object m : screen.messages) {
            // The |= scans every message and records whether any came from the creator.
            listed |= "80000003".equals(((ImMessage) m).getContact().getUser().getUucode());
        }
        assertTrue(listed);
        assertTrue(screen.items.size() == screen.messages.size() && screen.listView.getAdapter().getCount() > 0);
    }
}
