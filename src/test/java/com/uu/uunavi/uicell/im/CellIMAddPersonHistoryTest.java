/*
 * Signs in, then sends a verification request to another account through the confidant request
 * manager, waiting up to about 10 seconds for its callback result. It opens the adding-history
 * screen and checks that the request's user is listed. It then long-presses that row and checks
 * that the user is gone both from the screen's list and from the manager's histories.
 */
package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.sns.SnsConfidantRequestManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A person I sent a friend request with a verification to is kept in my adding history, and can be removed from it. */
@RunWith(RobolectricTestRunner.class)
public class CellIMAddPersonHistoryTest {

    /**
     * Linear scan that casts each element to User; an empty list yields false.
     */
    private static boolean listed(List users, String uucode) {
        for (Object u : users) {
            if (uucode.equals(((User) u).getUucode())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aVerifiedRequestIsInTheAddingHistoryUntilLongPressed() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        // Empties the static activity list so that only activities built in this test are in it.
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();

        User other = new User();
        other.setUucode("80000003");
        // The result is held in an AtomicReference so that a value set from a callback thread is
        // visible to the polling loop.
        AtomicReference<ImResult> sent = new AtomicReference<>();
        SnsConfidantRequestManager.getInstance().sendVerifyMessage(other, "我是小明", (u, result) -> sent.set(result));
        for (int i = 0; i < 200 && sent.get() == null; i++) {
            Thread.sleep(50);
        }
        // If no callback arrived within the wait, sent.get() is null and this line throws instead
        // of failing the assert.
        assertTrue(sent.get().isSuccess());

        CellIMAddPersonHistory screen = Robolectric.buildActivity(CellIMAddPersonHistory.class).setup().get();
        assertTrue(listed(screen.histories, "80000003"));
        ListView list = (ListView) screen.findViewById(R.id.lv_interestedpersons);
        // The row is found with indexOf, which uses equals, so the screen's list must hold an
        // entry equal to the manager's first history; otherwise row is -1.
        int row = screen.histories.indexOf(SnsConfidantRequestManager.getInstance().getAddingHistories().get(0));
        // The listener is called directly with a null view, skipping any touch handling.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        // Running queued main-thread work lets the removal reach the screen's list before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listed(screen.histories, "80000003"));
        assertFalse(listed(SnsConfidantRequestManager.getInstance().getAddingHistories(), "80000003"));
    }
}
