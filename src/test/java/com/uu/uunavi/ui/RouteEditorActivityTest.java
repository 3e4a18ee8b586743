package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.common.ExtraKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A place's "navigate" opens the route editor, which plans the drive route to it and shows the route map. */
@RunWith(RobolectricTestRunner.class)
public class RouteEditorActivityTest {

    @Test
    public void plansTheDriveRouteToThePlace() {
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        RouteManager.getInstance().resetPrimarySecondary();
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));
        // the device is online over Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEditorActivity.class)
                .putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE)
                .putExtra("poiItem", new PoiItem("", new LatLonPoint(39.95, 116.45), "Tiantan", ""))
                .putExtra("type", "navi");
        RouteEditorActivity editor = Robolectric.buildActivity(RouteEditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tiantan", RouteManager.getInstance().getSecondaryPlan().getParkingName());
        AMapNaviPath path = AMapNavi.getInstance(editor).getNaviPath();
        assertEquals(39.95, path.getEndPoint().getLatitude(), 1e-9);
        assertEquals(RouteDriveAllMap.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
