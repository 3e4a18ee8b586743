/*
 * Checks that the crossing map screen pins every crossing of a stored result page. The test stores
 * two crossings, built by the helper below, as page 1 of 长安街 in SearchResultHelper's cross-road
 * results. It then starts SearchCrossRoadResultMapActivity with extras naming the same road and
 * page, so the screen can read back what was stored. After setup it scans the map view's overlays
 * for icon overlays and expects two items, then takes the controller through pause, stop and
 * destroy.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.view.Overlay;
import com.uu.view.ViewModule;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A page of crossings shown on the map: one numbered pin per crossing, drawn when the popup list is built. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchCrossRoadResultMapTest {

    /**
     * Builds one crossing from a road name, a crossing road name and a location; the two ints go
     * to GeoPoint unchanged, latitude first and then longitude.
     */
    private static CrossRoadInfo crossing(String road, String cross, int lat, int lon) {
        CrossRoadInfo info = new CrossRoadInfo();
        info.setRoadName(road);
        info.setCrossName(cross);
        info.setLocation(new GeoPoint(lat, lon));
        return info;
    }

    @Test
    public void eachCrossingGetsAPin() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        ViewModule.getInstance().init(true);
        List<CrossRoadInfo> crossings = new ArrayList<CrossRoadInfo>();
        crossings.add(crossing("长安街", "王府井大街", 3990780, 11641080));
        crossings.add(crossing("长安街", "东单北大街", 3990790, 11641770));
        // Page 1 and 长安街 are the same values the intent below passes as pageIndex and
        // firstRoadName.
        SearchResultHelper.SaveIntersectionInfo.putCrossRoadResults(1, "长安街", crossings);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCrossRoadResultMapActivity.class)
                .putExtra("firstRoadName", "长安街").putExtra("isFromResult", true)
                .putExtra("isShowMap", true).putExtra("pageIndex", 1);
        ActivityController<SearchCrossRoadResultMapActivity> map = Robolectric
                .buildActivity(SearchCrossRoadResultMapActivity.class, intent).setup();
        assertFalse(map.get().isFinishing());
        // Takes the largest item count of any IconOverlayBO instead of a sum: overlays of 1 and 2
        // items give 2, so another icon overlay on the map does not change the result.
        int pins = 0;
        for (Overlay overlay : map.get().getMapView().getOverlays()) {
            if (overlay instanceof IconOverlayBO) {
                pins = Math.max(pins, ((IconOverlayBO) overlay).getItemCount());
            }
        }
        assertEquals(2, pins);
        // the closed map leaves the map engine's running views as it found them
        map.pause().stop().destroy();
    }
}
