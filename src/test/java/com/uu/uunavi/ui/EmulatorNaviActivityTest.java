package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The emulated-navigation screen plans a drive route between the route's start and end and drives it. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorNaviActivityTest {

    @Before
    public void startUp() {
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        RouteManager.getInstance().resetPrimarySecondary();
    }

    private AMapNaviPath open() {
        Robolectric.buildActivity(EmulatorNaviActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return AMapNavi.getInstance(RuntimeEnvironment.getApplication()).getNaviPath();
    }

    @Test
    public void plansTheRouteFromStartToEnd() {
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));
        RouteManager.getInstance().getSecondaryPlan().setLocation(new NaviLatLng(39.95, 116.45));

        AMapNaviPath path = open();
        assertNotNull(path);
        assertEquals(39.90, path.getStartPoint().getLatitude(), 1e-9);
        assertEquals(116.45, path.getEndPoint().getLongitude(), 1e-9);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void routeWithoutEndFails() {
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));

        open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.route_calc_failed),
                ShadowToast.getTextOfLatestToast());
    }
}
