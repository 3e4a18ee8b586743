package com.uu.uunavi.ui;

import static com.uu.uunavi.biz.db.FavoriteSyncManagerTest.call;
import static com.uu.uunavi.biz.db.FavoriteSyncManagerTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.geo.GeoPoint;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The marker list's sync: a marker made here reaches the server, one made on another device comes down, and one deleted there goes here. */
@RunWith(RobolectricTestRunner.class)
public class CollectionMarkPointActivityTest {

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @After
    public void logOut() {
        AccountModule.getInstance().logout();
        // the sync modules leave the account on the main thread, before the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markersSyncBothWays() throws Exception {
        String base = TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FromLauncher.newRequestQueue(); // as a new install has: the last test's unanswered markers fetch would hold this one's back
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        FavoriteSyncManager.getInstance(); // as the start-up (ServiceInitTask) does: it follows the account
        login("80000005"); // an account whose markers no other test leaves on the server (the cell program's mark test uploads for 80000002)

        assertEquals(200, call("PUT", base + "/favorites/markers/remote-1",
                "{\"name\":\"国贸\",\"lat\":39.9088,\"lon\":116.4608,\"address\":\"建国门外大街\",\"infotype\":\"美食\",\"time\":1700000000}"));
        ExtraInfo local = new ExtraInfo();
        local.setId("local-1");
        local.setName("西单");
        local.setPoint(new GeoPoint(367785677, 1072513843));
        local.setTime(1700000100000L);
        local.setRemark(UserConfigManager.getInstance().getUserId());
        local.setType(2);
        local.setRank(1);
        assertTrue(FavoriteCache.insertMarker(local));

        CollectionMarkPointActivity screen = Robolectric.buildActivity(CollectionMarkPointActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mark_point_list_view);
        // the screen's sync sends the new marker up and brings the other device's down, in its category
        FromLauncher.idleUntil(() -> rows(list) == 2);
        assertEquals(2, rows(list));
        FromLauncher.idleUntil(() -> FavoriteCache.countByType(2) == 0);
        assertEquals(200, call("GET", base + "/favorites/markers/local-1", null));

        // removed on the other device: the next sync (changes since the last one) takes it away here too
        assertEquals(204, call("DELETE", base + "/favorites/markers/remote-1", null));
        CollectionMarkPointActivity again = Robolectric.buildActivity(CollectionMarkPointActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.mark_point_list_view);
        FromLauncher.idleUntil(() -> rows(list2) == 1);
        assertEquals(1, rows(list2));
    }
}
