package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * After a login from the launcher and a fix of the device, the hub's park panel lists the parkings near it, and a row's
 * detail opens that parking's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkDetailActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aParkingOfTheHubsParkPanelOpensItsPage() throws Exception {
        MainActivity hub = FromLauncher.login("80000007", "uu123456");
        FromLauncher.fixAt(hub, 39.9087, 116.4608);
        FromLauncher.idleUntil(() -> LocationManager.getInstance().getLastLocation() != null);
        hub.findViewById(R.id.main_park_btn).performClick();
        FromLauncher.idleUntil(() -> hub.findViewById(R.id.main_park_loading_layout) != null
                && hub.findViewById(R.id.main_park_loading_layout).getVisibility() == View.GONE);
        ListView parks = hub.findViewById(R.id.main_park_list);
        parks.measure(1000, 1000);
        parks.layout(0, 0, 1000, 3000);
        assertEquals("1.国贸商城停车场", ((TextView) parks.getChildAt(0).findViewById(R.id.nameSearchResultName)).getText().toString());

        parks.getChildAt(0).findViewById(R.id.nameSearchResultDetail).performClick();
        ParkDetailActivity park = FromLauncher.next(hub, ParkDetailActivity.class);
        assertEquals("国贸商城停车场", text(park, R.id.detail_name_text));
        assertEquals("建国门外大街1号", text(park, R.id.detail_address_text));
        assertEquals("电话：010-65052288", text(park, R.id.detail_phone_text));
    }
}
