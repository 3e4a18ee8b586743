package com.uu.uunavi.uicell.hotel;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.uu.uunavi.uicell.CellSearchArround;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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

    /** 周边 → 订酒店 → 筛选 (in real fonts): each choice shows its word on one line, the panel takes a finger on 星级; 600以上 and 确定, then 五星 too, list only such hotels around 国贸. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFilterPanelsFiveStarsAndOver600AreTappedAndFilterTheList() throws Exception {
        ActivityController<CellSearchArround> around = CellSearchArroundViewPagerTest.openFromHub(39.9087, 116.4608);
        ActivityController<CellHotelSearchListResult> hotels = hotels(around);
        ListView list = (ListView) hotels.get().findViewById(R.id.listMenu);
        waitFor(() -> names(list).size() > 6);
        View panel = hotels.get().findViewById(R.id.filter_popup_window);
        tapShown(hotels.get().findViewById(R.id.filter_layout));
        for (String choice : new String[] { "不限", "二星", "三星", "四星", "五星", "150以下", "150-300", "300-600", "600以上" }) {
            TextView shown = (TextView) CellSearchArroundViewPagerTest.find(panel, choice);
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(choice, shown.isShown() && shown.getLineCount() == 1 && at[0] + shown.getWidth() <= shown.getRootView().getWidth());
        }
        tapShown(CellSearchArroundViewPagerTest.find(panel, "星级"));
        assertNull(shadowOf(hotels.get()).getNextStartedActivity());
        tapShown(CellSearchArroundViewPagerTest.find(panel, "600以上"));
        tapShown(CellSearchArroundViewPagerTest.find(panel, "确定"));
        waitFor(() -> names(list).size() == 5);
        assertEquals("[北京国贸大酒店, 北京建国饭店, 北京长城饭店, 北京饭店, 北京王府井希尔顿酒店]", names(list).toString());
        tapShown(hotels.get().findViewById(R.id.filter_layout));
        tapShown(CellSearchArroundViewPagerTest.find(panel, "五星"));
        tapShown(CellSearchArroundViewPagerTest.find(panel, "确定"));
        waitFor(() -> names(list).size() == 4);
        assertEquals("[北京国贸大酒店, 北京长城饭店, 北京饭店, 北京王府井希尔顿酒店]", names(list).toString());
        hotels.pause().stop().destroy();
        around.pause().stop().destroy();
        // a new process starts unfiltered
        SearchSession.getInstance().setFilterId(0);
        SearchSession.getInstance().getFilter().setPriceRange(0, 0);
    }

    /** 五星 + 600以上 at 国贸, 返回, 订酒店 again at 北京站: the panel shows the filter the new list holds, and after a choice closed by the back key still the applied one. */
    @Test
    public void theFilterPanelOpenedAgainShowsTheFilterTheListHolds() throws Exception {
        ActivityController<CellSearchArround> around = CellSearchArroundViewPagerTest.openFromHub(39.9087, 116.4608);
        ActivityController<CellHotelSearchListResult> hotels = hotels(around);
        View panel = hotels.get().findViewById(R.id.filter_popup_window);
        tapShown(hotels.get().findViewById(R.id.filter_layout));
        for (String choice : new String[] { "五星", "600以上", "确定" }) {
            tapShown(CellSearchArroundViewPagerTest.find(panel, choice));
        }
        ListView filtered = (ListView) hotels.get().findViewById(R.id.listMenu);
        waitFor(() -> names(filtered).size() == 4);
        tapShown(hotels.get().findViewById(R.id.HotelSearchBtnBack));
        hotels.pause().stop().destroy();
        around.pause().stop().destroy();
        around = CellSearchArroundViewPagerTest.openFromHub(39.9029, 116.4271);
        hotels = hotels(around);
        ListView list = (ListView) hotels.get().findViewById(R.id.listMenu);
        waitFor(() -> names(list).size() == 4);
        assertEquals("[北京饭店, 北京王府井希尔顿酒店, 北京国贸大酒店, 北京长城饭店]", names(list).toString());
        View shown = hotels.get().findViewById(R.id.filter_popup_window);
        for (int i = 0; i < 2; i++) {
            tapShown(hotels.get().findViewById(R.id.filter_layout));
            assertTrue(((RadioButton) CellSearchArroundViewPagerTest.find(shown, "五星")).isChecked() && ((RadioButton) CellSearchArroundViewPagerTest.find(shown, "600以上")).isChecked());
            tapShown(CellSearchArroundViewPagerTest.find(shown, "四星"));
            hotels.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        hotels.pause().stop().destroy();
        around.pause().stop().destroy();
        SearchSession.getInstance().setFilterId(0);
        SearchSession.getInstance().getFilter().setPriceRange(0, 0);
    }

    /** 订酒店 at 国贸, its next page asked for and the loading closed by the back key, then 价格, 价格 again and 好评: each tab lists the hotels again, cheapest, dearest, best rated first. */
    @Test
    public void theSortTabsSearchAgainInTheirOrder() throws Exception {
        ActivityController<CellSearchArround> around = CellSearchArroundViewPagerTest.openFromHub(39.9087, 116.4608);
        ActivityController<CellHotelSearchListResult> hotels = hotels(around);
        ListView list = (ListView) hotels.get().findViewById(R.id.listMenu);
        waitFor(() -> names(list).size() == 10);
        // the list pulled up (its drag list calls this), and the dialog of that load closed at once
        hotels.get().onLoadMore();
        ShadowDialog.getLatestDialog().onBackPressed();
        tapShown(hotels.get().findViewById(R.id.price_layout));
        waitFor(() -> names(list).indexOf("7天连锁酒店(北京站店)") == 0);
        assertEquals("[7天连锁酒店(北京站店), 如家快捷酒店(国贸店), 锦江之星(东直门店), 汉庭酒店(西单店), 北京新侨饭店, 北京兆龙饭店, 北京建国饭店, 北京长城饭店, 北京饭店, 北京国贸大酒店]", names(list).toString());
        tapShown(hotels.get().findViewById(R.id.price_layout));
        waitFor(() -> names(list).indexOf("北京王府井希尔顿酒店") == 0);
        assertEquals("[北京王府井希尔顿酒店, 北京国贸大酒店, 北京饭店, 北京长城饭店, 北京建国饭店, 北京兆龙饭店, 北京新侨饭店, 汉庭酒店(西单店), 锦江之星(东直门店), 如家快捷酒店(国贸店)]", names(list).toString());
        tapShown(hotels.get().findViewById(R.id.comm_rate_layout));
        waitFor(() -> names(list).indexOf("北京国贸大酒店") == 0);
        assertEquals("[北京国贸大酒店, 北京王府井希尔顿酒店, 北京饭店, 北京建国饭店, 北京长城饭店, 北京兆龙饭店, 如家快捷酒店(国贸店), 北京新侨饭店, 锦江之星(东直门店), 汉庭酒店(西单店)]", names(list).toString());
        hotels.pause().stop().destroy();
        around.pause().stop().destroy();
        // a new process starts sorted by distance
        SearchSession.getInstance().setSort("distance", 0);
    }

    /** 订酒店 tapped on the around page: the hotel list it opens. */
    private static ActivityController<CellHotelSearchListResult> hotels(ActivityController<CellSearchArround> around) throws Exception {
        View page = around.get().getWindow().getDecorView();
        waitFor(() -> CellSearchArroundViewPagerTest.find(page, "订酒店") != null);
        tapShown(((ViewGroup) CellSearchArroundViewPagerTest.find(page, "订酒店").getParent()).findViewById(R.id.cell_view_09a4));
        return Robolectric.buildActivity(CellHotelSearchListResult.class, CellSearchArroundViewPagerTest.started(around.get(), CellHotelSearchListResult.class)).setup();
    }

    /** The hotels the list's rows name, in their order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.hotel_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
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
