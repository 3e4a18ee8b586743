/*
 * Covers one-to-one location sharing through ShareLocationRegistry, the nearby-people query
 * through ImContactManager and the user-list callback of registered message listeners, against
 * TestServer under Robolectric. A position is always reported with LocationShareRequest while
 * logged in as its owner. The test then logs out and logs in as 80000001 to read it. Callbacks are
 * awaited with a CountDownLatch and a one-element holder, with a 10-second limit.
 */
package com.uu.engine.user.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.bean.req.IMNearByReq;
import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.business.listener.NearbyListener;
import com.uu.engine.user.im.server.LocationShareRequest;
import com.uu.engine.user.im.util.CoordinateConverter;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Location sharing between two cell users, people nearby, and the user-list callbacks of the IM screens, against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImLocationShareTest {

    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
    }

    private static void login(String uucode) {
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * Starts or cancels a share with one user and blocks until ShareRequestCallback answers. It
     * returns the success flag from that answer and fails the test if none comes within 10
     * seconds.
     */
    private static boolean share(boolean start, long uucode) throws InterruptedException {
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        ShareRequestCallback callback = new ShareRequestCallback() {
            @Override
            public void onShareResult(long code, boolean success) {
                ok[0] = success;
                done.countDown();
            }
        };
        if (start) {
            ShareLocationRegistry.INSTANCE.requestShare(uucode, callback);
        } else {
            ShareLocationRegistry.INSTANCE.cancelShare(uucode, callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return ok[0];
    }

    @Test
    public void aSharedPositionReachesTheOtherUntilTheShareStops() throws Exception {
        login("80000002");
        // The owner reports his position at accuracy 30, which is read back below.
        assertTrue(new LocationShareRequest().report(39.9, 116.4, 30));

        AccountManager.getInstance().logout();
        login("80000001");
        assertTrue(share(true, 80000002L));
        assertTrue(ShareLocationRegistry.INSTANCE.isSharing(80000002L));
        // Tracking is stopped before listening, and the position is then asked for once through
        // shareObservers.
        ShareLocationRegistry.INSTANCE.stopTracking(80000002L);

        final SharedLocation[] got = new SharedLocation[1];
        final CountDownLatch heard = new CountDownLatch(1);
        LocationUpdateListener listener = new LocationUpdateListener() {
            @Override
            public void onLocationUpdated(long uucode, SharedLocation location) {
                got[0] = location;
                heard.countDown();
            }
        };
        // Updates arrive on locationObservers while the request goes out on shareObservers. The
        // listener is added before the request so that the answer cannot pass unheard.
        ShareLocationRegistry.INSTANCE.locationObservers.addLocationListener(listener);
        ShareLocationRegistry.INSTANCE.shareObservers.requestLocation(80000002L);
        assertTrue(heard.await(10, TimeUnit.SECONDS));
        ShareLocationRegistry.INSTANCE.locationObservers.removeLocationListener(listener);
        assertEquals(80000002L, got[0].getUucode());
        // These are the values 80000002 reported above: latitude 39.9 and accuracy 30.
        assertEquals(39.9, got[0].getLatitude(), 1e-9);
        assertEquals(30, got[0].getAccuracy());

        // After the cancel, the registry no longer marks the share, and asking the server for
        // 80000002's position returns null.
        assertTrue(share(false, 80000002L));
        assertFalse(ShareLocationRegistry.INSTANCE.isSharing(80000002L));
        assertNull(new LocationShareRequest().location(80000002L));
    }

    @Test
    public void nearbyPeopleAreThoseWhoReportedAPositionNearestFirst() throws Exception {
        login("80000002");
        // The two users report positions 0.01 degrees of latitude apart on one longitude. The
        // query point at 39.9005 lies between them: 0.0005 from 80000003 and 0.0095 from 80000002.
        assertTrue(new LocationShareRequest().report(39.9100, 116.4000, 20));
        AccountManager.getInstance().logout();
        login("80000003");
        assertTrue(new LocationShareRequest().report(39.9000, 116.4000, 20));
        AccountManager.getInstance().logout();
        login("80000001");

        IMNearByReq req = new IMNearByReq();
        // GeoPoint takes converted values, so each degree value goes through
        // CoordinateConverter.convert first.
        req.setGeoPoint(new GeoPoint(CoordinateConverter.convert(39.9005), CoordinateConverter.convert(116.4000)));
        req.setPageNum(1);
        req.setPageSize(10);
        // Seconds since the epoch, one hour back: now in milliseconds divided by 1000, minus 3600.
        req.setTime(System.currentTimeMillis() / 1000 - 3600);
        final List[] got = new List[1];
        final CountDownLatch done = new CountDownLatch(1);
        ImContactManager.getInstance().requestNearbyUsers(new NearbyListener() {
            @Override
            public void onNearbyUsers(List users) {
                got[0] = users;
                done.countDown();
            }
        }, req);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Both users who reported are listed, and the nearer one comes first.
        assertEquals(2, got[0].size());
        User nearest = (User) got[0].get(0);
        assertEquals("80000003", nearest.getUucode());
        // 0.0005 degrees of latitude is about 55.6 metres, since one degree is about 111.2 km. The
        // check allows 2 metres either way around 56.
        assertEquals(56, nearest.getPersonLocation().getDistance(), 2);
        assertEquals("80000002", ((User) got[0].get(1)).getUucode());
        // the profile is fetched with the list (another test may have renamed this account)
        assertTrue(ImContactManager.getInstance().getUser("80000003").getNickname().length() > 0);
    }

    @Test
    public void sharingWithAnUnknownUucodeIsRefused() throws Exception {
        login("80000001");
        // The refusal comes through the callback with success false, not as an exception, and no
        // share is recorded.
        assertFalse(share(true, 89999999L));
        assertFalse(ShareLocationRegistry.INSTANCE.isSharing(89999999L));
    }

    @Test
    public void aUsersProfileIsToldToTheScreensOnceWhenItFirstArrives() throws Exception {
        login("80000001");
        // An AtomicInteger so that a callback run on another thread still adds to the count
        // safely.
        final AtomicInteger changed = new AtomicInteger();
        ImMessageListener screen = new ImMessageListener() {
            @Override
            public void onUsersChanged(List users) {
                changed.incrementAndGet();
            }
        };
        ImContactManager.getInstance().addMessageListener(screen);
        // Fetches the same profile twice and waits each time. The screen is expected to be told
        // only on the first arrival, so the count ends at 1.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch fetched = new CountDownLatch(1);
            ImContactManager.getInstance().requestUserInfo("80000003", new UserInfoListener() {
                @Override
                public void onUserInfo(String uucode, User user) {
                    fetched.countDown();
                }
            });
            assertTrue(fetched.await(10, TimeUnit.SECONDS));
        }
        // Removed before the count is checked, so no later fetch can add to it.
        ImContactManager.getInstance().removeMessageListener(screen);
        assertEquals(1, changed.get());
    }
}
