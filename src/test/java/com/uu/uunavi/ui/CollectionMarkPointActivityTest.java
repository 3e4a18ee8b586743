package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The marker list's sync: a marker made here reaches the server, one made on another device comes down, and one deleted there goes here. */
@RunWith(RobolectricTestRunner.class)
public class CollectionMarkPointActivityTest {

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** What the user's other device does: PUT or DELETE a marker of the account. */
    private static int call(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "token " + AccountModule.getInstance().getSecret());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c.getResponseCode();
    }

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
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        FavoriteSyncManager.getInstance(); // as the start-up (ServiceInitTask) does: it follows the account
        // the login page goes on once the login is reported, after the app's modules have taken in the account
        // (they switch to it on the main thread after the session is online)
        final LoginResponse[] in = new LoginResponse[1];
        AccountModule.getInstance().login(null, "80000002", "uu123456", new CaptchaCallback() {
            @Override
            public void onCaptchaResult(SerialInfo serial) {
            }

            @Override
            public void onPhoneResult(LoginResponse response) {
                in[0] = response;
            }
        });
        idleUntil(() -> in[0] != null);
        assertTrue(in[0].isSuccess());

        assertEquals(200, call("PUT", base + "/favorites/markers/remote-1",
                "{\"name\":\"国贸\",\"lat\":39.9088,\"lon\":116.4608,\"address\":\"建国门外大街\",\"time\":1700000000}"));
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
        // the screen's sync sends the new marker up and brings the other device's down
        idleUntil(() -> rows(list) == 2);
        assertEquals(2, rows(list));
        idleUntil(() -> FavoriteCache.countByType(2) == 0);
        assertEquals(200, call("GET", base + "/favorites/markers/local-1", null));

        // removed on the other device: the next sync (changes since the last one) takes it away here too
        assertEquals(204, call("DELETE", base + "/favorites/markers/remote-1", null));
        CollectionMarkPointActivity again = Robolectric.buildActivity(CollectionMarkPointActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.mark_point_list_view);
        idleUntil(() -> rows(list2) == 1);
        assertEquals(1, rows(list2));
    }
}
