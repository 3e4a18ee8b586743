package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** A bus or walk route asked on the route screen comes back from the server and is shown on the route screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteEntranceActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up does: the storage root and the user's settings
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
    }

    /** Plans a route by the radio button's mode from 西单 to 国贸 (1/2560 arc-seconds) and returns the screen it opens. */
    private static Intent plan(int modeRadio) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEntranceActivity.class)
                .putExtra("fromBubble", true)
                .putExtra("startName", "西单").putExtra("startLat", 367785677).putExtra("startLon", 1072513843)
                .putExtra("endName", "国贸").putExtra("endLat", 367799501).putExtra("endLon", 1073302733);
        Activity entrance = Robolectric.buildActivity(RouteEntranceActivity.class, intent).setup().get();
        entrance.findViewById(modeRadio).performClick();
        entrance.findViewById(R.id.route_calc_btn).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started = shadowOf(entrance).getNextStartedActivityForResult();
            if (started != null) {
                return started.intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no route screen opened");
    }

    @Test
    public void aBusRoutesPlansAndStepsAreShown() throws Exception {
        Intent next = plan(R.id.route_calc_bus_radio);
        RouteBusAllRouteListActivity list = Robolectric.buildActivity(RouteBusAllRouteListActivity.class, next).setup().get();
        ListView plans = list.findViewById(R.id.bus_multy_route_listView);
        assertTrue(plans.getAdapter().getCount() >= 2);
        // the quickest plan rides subway line 1 from 西单 to 国贸
        TextView first = plans.getAdapter().getView(0, null, plans).findViewById(R.id.route_info_textview);
        assertEquals("1. 地铁1号线", first.getText().toString());

        plans.performItemClick(null, 0, 0);
        RouteBusDetailListActivity detail = Robolectric
                .buildActivity(RouteBusDetailListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // start, walk to the station, the ride, walk to the end, end
        assertEquals(5, ((ExpandableListView) detail.findViewById(R.id.bus_route_detail_list))
                .getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aWalkRouteIsShown() throws Exception {
        Intent next = plan(R.id.route_calc_walk_radio);
        RouteWalkDetailListActivity walk = Robolectric.buildActivity(RouteWalkDetailListActivity.class, next).setup().get();
        assertEquals("西单 > 国贸", ((TextView) walk.findViewById(R.id.route_walk_detail_route_info_text)).getText().toString());
        assertTrue(((TextView) walk.findViewById(R.id.route_walk_detail_route_info_walkDistance)).getText().toString()
                .matches(".*7\\.\\d.*"));
        assertEquals(1, ((ListView) walk.findViewById(R.id.walk_route_detail_list)).getAdapter().getCount());
    }

    @Test
    public void aDriveRouteShowsItsTimeAndItsDemoGuideTheNextRoad() throws Exception {
        // as the start-up screen does
        com.uu.view.ViewModule.getInstance().init(true);
        com.uu.uunavi.biz.guide.GuideManager.getInstance().startGuide();
        Intent next = plan(R.id.route_calc_car_radio);
        RouteDriveAllRouteActivity all = Robolectric.buildActivity(RouteDriveAllRouteActivity.class, next).setup().get();
        // 7.3 km at the guide's 40 km/h
        assertEquals("00:10", ((TextView) all.findViewById(R.id.all_route_time_textview)).getText().toString());

        all.findViewById(R.id.route_demo_guide_layout).performClick();
        RouteDemoGuideActivity demo = Robolectric
                .buildActivity(RouteDemoGuideActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        TextView nextRoad = demo.findViewById(R.id.demo_next_road_textview);
        TextView remain = demo.findViewById(R.id.SimpleGuide_Text);
        for (int i = 0; i < 50 && !"国贸".equals(nextRoad.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals("国贸", nextRoad.getText().toString());
        assertTrue(remain.getText().toString(), remain.getText().toString().matches("7\\.3"));
    }
}
