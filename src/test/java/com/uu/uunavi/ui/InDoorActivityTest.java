package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvevel.uuindoor.draw.UUGLSurfaceView;
import com.solvevel.uuindoor.error.Error;
import com.solvevel.uuindoor.route.UUIDRouteInf;
import com.solvevel.uuindoor.route.UUIDRouteManger;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.UUINViewParm;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.wheel.WheelView;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The indoor map screen loads its drawing styles from the shipped style files, and its building's floors from the server. */
@RunWith(RobolectricTestRunner.class)
public class InDoorActivityTest {

    @Test
    public void opensWithItsStylesAndShowsTheFloorsOfItsBuilding() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        InDoorActivity indoor = Robolectric.buildActivity(InDoorActivity.class).setup().get();

        // a type with no record of its own is drawn with the last loaded area style
        UUIDStyle_Poly area = UUINViewParm.GetIntance().getDrawParByElementsType(0x1234, 3);
        assertTrue(area.isFill);
        assertEquals(0xE8 / 255f, area.fillcolor.red, 1e-6);
        assertEquals(25f, UUINViewParm.GetIntance().getSelectPoiStyle().font_size, 0f);

        // no point is picked yet: neither the bubble nor the start/end labels show
        View map = indoor.findViewById(R.id.indoor_layout);
        assertEquals(View.GONE, map.findViewById(R.id.bubble_layout).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.title_layout).getVisibility());

        View switcher = indoor.findViewById(R.id.floor_switcher);
        // the building is downloaded and read on a worker thread
        for (int i = 0; i < 60 && switcher.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, switcher.getVisibility());
        WheelView floors = (WheelView) indoor.findViewById(R.id.floor_picker);
        // highest first
        String[] names = { "F2", "F1", "B1" };
        assertEquals(names.length, floors.getViewAdapter().getItemsCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) floors.getViewAdapter().getItem(i, null, floors)).getText().toString());
        }
        // the screen asks for floor 1: the map shows it and the wheel stands on it
        assertEquals(1, ((UUGLSurfaceView) indoor.findViewById(R.id.glview)).getCurFloorNo());
        assertEquals(1, floors.getCurrentItem());
    }

    @Test
    public void aRouteTheServerCannotPlanIsReportedAndAnotherCanBeAsked() throws Exception {
        final List<String> failures = new ArrayList<String>();
        UUIDRouteManger routes = new UUIDRouteManger();
        routes.downloadListener = new UUIDRouteManger.DownLoadListener() {
            public void routeMangerDidCalcRouteSuccess(UUIDRouteInf routeInf) {
            }

            public void routeMangerDidCalcRouteFailure(Error error) {
                failures.add(error.getErrormsg());
            }
        };
        routes.reqPar.start_feature_id = 7;
        routes.reqPar.end_feature_id = 8;

        // the stand-in server plans no indoor routes: each request fails
        for (int attempt = 1; attempt <= 2; attempt++) {
            assertEquals(0, routes.startCalcRoute(TestServer.baseUrl()));
            assertEquals(attempt, failures.size());
        }
        assertEquals("访问服务器失败", failures.get(0));
    }
}
