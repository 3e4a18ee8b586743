package com.uu.uunavi.uicell.hotel;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellRouteEditTest;
import com.uu.uunavi.uicell.CellSearchArroundViewPagerTest;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The hotel list searches around the centre it is opened with and lists the nearest first; a row opens that hotel's rooms, its map button the map of its hotels. */
@RunWith(RobolectricTestRunner.class)
public class CellHotelSearchListResultTest {

    @Test
    public void hotelsAroundTheCentreAreListedNearestFirstAndARowOpensItsRooms() throws Exception {
        CellHotelSearchListResult page = openList().get();
        ListView list = (ListView) page.findViewById(R.id.listMenu);
        // row 0 is the pull-refresh header
        assertTrue(list.getCount() > 2);
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.hotel_name);
        assertEquals("北京国贸大酒店", name.getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals(CellHotelPropertyPackageList.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("北京国贸大酒店", HotelEngine.getInstance().getCurrentHotel().getName());
    }

    /** The list's map button opens the map on its hotels: a marker at each, all in the shown area once the window has focus and fixes came. */
    @Test
    public void theMapButtonOpensTheMapOnTheListedHotels() throws Exception {
        ActivityController<CellHotelSearchListResult> list = openList();
        List<GeoPoint> hotels = new ArrayList<GeoPoint>();
        for (HotelResult hotel : HotelEngine.getInstance().getResults()) {
            hotels.add(hotel.getLocation());
        }
        tapShown(list.get().findViewById(R.id.HotelSearchBtnOption));
        ActivityController<CellHotelMapResult> opened = Robolectric.buildActivity(CellHotelMapResult.class, shadowOf(list.get()).getNextStartedActivity()).setup().windowFocusChanged(true);
        MapView map = opened.get().mapView;
        for (int i = 0; i < 3; i++) {
            CellRouteEditTest.fix(39.9087, 116.3990);
        }
        CinemaMarkerOverlay markers = CellSearchArroundViewPagerTest.markers(map, hotels);
        assertTrue(hotels.size() > 1 && markers != null);
        for (MapOverlayItem marker : markers.getItems()) {
            PointF at = map.getProjection().toPixels(marker.getPoint(), null);
            assertTrue(marker.getTitle() + " in view", at.x > 0 && at.x < map.getWidth() && at.y > 0 && at.y < map.getHeight());
        }
        opened.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    /** The list opened around the centre by the China World hotel, its first page loaded. */
    private static ActivityController<CellHotelSearchListResult> openList() throws Exception {
        TestServer.baseUrl();
        SearchArgsCache.setCenter(new GeoPoint(CoordinateConverter.convert(39.9087), CoordinateConverter.convert(116.4608)));
        SearchSession session = SearchSession.getInstance();
        session.setPage(1);
        session.setSort("distance", 0);
        session.setFilterId(0);
        session.getFilter().setPriceRange(0, 0);
        // The map's root page is the bottom of the cell program's page stack.
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellHotelSearchListResult.class).putExtra("searchType", "arround");
        ActivityController<CellHotelSearchListResult> page = Robolectric.buildActivity(CellHotelSearchListResult.class, intent).setup();
        ListView list = (ListView) page.get().findViewById(R.id.listMenu);
        for (int i = 0; i < 50 && list.getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return page;
    }
}
