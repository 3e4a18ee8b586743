/*
 * Drives the emulated-navigation screen with start and end points taken from RouteManager's
 * primary and secondary plans. Each test sets the plans, opens the screen, and reads the shared
 * AMapNavi engine's planned path and the toasts. Virtual time on the main looper is advanced so
 * the emulated drive reaches the end. `@Before` clears the plans and session, and `@After` closes
 * the screen. This matters because the engine is a singleton whose listeners would otherwise carry
 * over.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The emulated-navigation screen plans a drive route between the route's start and end and drives it to the end. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorNaviActivityTest {

    /**
     * Set by open() and closed after each test.
     */
    private ActivityController<EmulatorNaviActivity> screen;

    @Before
    public void startUp() {
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        // Clears both plans, so a test that sets only the start really has no end.
        RouteManager.getInstance().resetPrimarySecondary();
    }

    /** The screen closes: its navigation listeners leave the engine, which later tests' screens share. */
    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    private AMapNaviPath open() {
        screen = Robolectric.buildActivity(EmulatorNaviActivity.class).setup();
        // Runs the route calculation the screen posts on start before the path is read.
        shadowOf(Looper.getMainLooper()).idle();
        return AMapNavi.getInstance(RuntimeEnvironment.getApplication()).getNaviPath();
    }

    @Test
    public void plansTheRouteFromStartToEnd() {
        // The primary plan becomes the route's start and the secondary its end, as the path
        // assertions below confirm.
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));
        RouteManager.getInstance().getSecondaryPlan().setLocation(new NaviLatLng(39.95, 116.45));

        AMapNaviPath path = open();
        assertNotNull(path);
        assertEquals(39.90, path.getStartPoint().getLatitude(), 1e-9);
        assertEquals(116.45, path.getEndPoint().getLongitude(), 1e-9);
        // No toast yet means planning did not report failure, and the drive has not yet arrived.
        assertNull(ShadowToast.getLatestToast());
        // about 7 km at 30 km/h, the screen's first speed: it arrives within a quarter of an hour
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.already_arrive_destination),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeWithoutEndFails() {
        // The secondary plan stays empty after the reset, so no end point exists.
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));

        open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.route_calc_failed),
                ShadowToast.getTextOfLatestToast());
    }

    /** At the end the screen tells of the arrival and drives the route again six seconds later, its UI thread free meanwhile. */
    @Test
    public void drivesAgainSixSecondsAfterArriving() {
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));
        // 0.01 degrees of latitude is about 1.1 km, about 132 s at 30 km/h.
        RouteManager.getInstance().getSecondaryPlan().setLocation(new NaviLatLng(39.91, 116.40));
        open();
        // the engine's calls after the arrival, with the main looper's clock
        List<Long> arrivedAndStarted = new ArrayList<Long>();
        AMapNaviListener heard = (AMapNaviListener) Proxy.newProxyInstance(AMapNaviListener.class.getClassLoader(),
                new Class<?>[] {AMapNaviListener.class}, (proxy, method, args) -> {
                    // `equals` and `hashCode` answer by identity so the engine can find this
                    // listener again on removal.
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    } else if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    } else if (method.getName().equals("onEndEmulatorNavi")
                            || method.getName().equals("onStartNavi") && !arrivedAndStarted.isEmpty()) {
                        // Under Robolectric's paused main looper this clock follows the virtual
                        // time the test advances.
                        arrivedAndStarted.add(SystemClock.uptimeMillis());
                    }
                    return null;
                });
        AMapNavi engine = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        engine.addAMapNaviListener(heard);
        // about 1.1 km at 30 km/h: it arrives within three minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Removed before asserting, so the shared engine keeps no listener from this test.
        engine.removeAMapNaviListener(heard);
        // One arrival and one restart. A second arrival would need about 132 s more after the
        // restart near 138 s, which is past the three minutes, so exactly two.
        assertEquals(2, arrivedAndStarted.size());
        assertTrue(arrivedAndStarted.toString(), arrivedAndStarted.get(1) - arrivedAndStarted.get(0) >= 6000);
    }
}
