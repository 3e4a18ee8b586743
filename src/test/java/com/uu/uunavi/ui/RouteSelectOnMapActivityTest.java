/*
 * Drives the route screen's map picker without touching the map. The intent carries only the start
 * point, the end place is handed straight to onPositionSelected, and the test then reads the
 * intent that the activity starts. The test server URL, a fresh session and the view module must
 * all be set up before the activity is built. At the end the controller is taken through pause,
 * stop and destroy.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.view.ViewModule;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** A point chosen on the map as the route's end goes back to the route screen, the start kept as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteSelectOnMapActivityTest {

    @Test
    public void theChosenEndGoesBackToTheRouteScreen() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        ViewModule.getInstance().init(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteSelectOnMapActivity.class)
                .putExtra("pointType", 1).putExtra("sourceType", 11)
                .putExtra("startName", "北京站").putExtra("startLat", 3990290).putExtra("startLon", 11642710);
        ActivityController<RouteSelectOnMapActivity> select = Robolectric
                .buildActivity(RouteSelectOnMapActivity.class, intent).setup();
        PoiInfo end = new PoiInfo();
        end.setName("天安门广场");
        end.setLatitude(3990320);
        end.setLongitude(11639760);
        // Only the second argument carries the place; the first is passed as null.
        select.get().onPositionSelected(null, end);

        // getNextStartedActivity returns null when nothing was started, so assertNotNull fails
        // clearly before the component is read.
        Intent back = shadowOf(select.get()).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(RouteEntranceActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("天安门广场", back.getStringExtra("endName"));
        // The default of 0 makes a missing endLat fail this check instead of throwing.
        assertEquals(3990320, back.getIntExtra("endLat", 0));
        assertEquals("北京站", back.getStringExtra("startName"));
        // the closed map leaves the map engine's running views as it found them
        select.pause().stop().destroy();
    }
}
