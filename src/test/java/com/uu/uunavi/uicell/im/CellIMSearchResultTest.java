/*
 * Checks the IM search screen against the local test server. It makes account 80000003 a contact
 * of the logged-in account, fetches his user info, then types the last character of his current
 * nickname. It polls the displayed items until he appears. The found helper scans displayItems,
 * and the test loop alternates it with idling the main looper.
 */
package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.MXNavi;

import java.util.concurrent.atomic.AtomicReference;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Typing part of a friend's name in the IM search lists that friend. */
@RunWith(RobolectricTestRunner.class)
public class CellIMSearchResultTest {

    private static boolean found(CellIMSearchResult screen, String uucode) {
        // Holding the screen's monitor keeps out any code that also synchronizes on the screen
        // while the list is scanned.
        synchronized (screen) {
            for (Object o : screen.displayItems) {
                User u = (User) o;
                // Only entries with show type 0 and a matching uucode count as a hit.
                if (u.getShowType() == 0 && uucode.equals(u.getUucode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFriendIsFoundByPartOfHisName() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        User other = new User();
        other.setUucode("80000003");
        AtomicReference<ImResult> added = new AtomicReference<>();
        // The callback result is not checked; the wait only gives the add request up to 200 × 50
        // ms to finish.
        ImContactManager.getInstance().addUser(other, 0, added::set);
        for (int i = 0; i < 200 && added.get() == null; i++) {
            Thread.sleep(50);
        }
        AtomicReference<User> info = new AtomicReference<>();
        // The lambda ignores the uucode argument and keeps only the returned user.
        ImContactManager.getInstance().requestUserInfo("80000003", (uucode, user) -> info.set(user));
        for (int i = 0; i < 200 && info.get() == null; i++) {
            Thread.sleep(50);
        }

        CellIMSearchResult screen = Robolectric.buildActivity(CellIMSearchResult.class).setup().get();
        // other tests may rename him: part of his name as the server has it now
        String name = new com.uu.engine.user.im.server.IMFriendRequest().fetchUser("80000003").getNickname();
        // Typing the last character needs a non-empty nickname; with an empty one, substring
        // throws.
        screen.searchInput.setText(name.substring(name.length() - 1));
        // Alternates idling with 50 ms sleeps for up to 200 rounds until the hit shows.
        for (int i = 0; i < 200 && !found(screen, "80000003"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(found(screen, "80000003"));
    }
}
