package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.guide.business.area.AreaInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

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

/**
 * A place found on the search page keeps its name on the map's popup and on its detail page, whose category buttons
 * search around it (AMap's cloud search, answered by the local server): places to eat, hotels, bus stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchPlaceDetailTest {

    /** From the launcher, with the device at 北京站, the search page finds the place and its row opens it on the map. */
    static ActivityController<SearchAreaResultMapActivity> foundOnMap(String place) throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertNotNull(StartupActivityTest.nextScreen(start));
        // the device's GPS gives a fix at the station (a second after any earlier one); the search city is the city
        // the app locates it in (北京市; its district, 朝阳区, lacks the station)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9029);
        fix.setLongitude(116.4271);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        DesignatedDriverDetialActivityTest.idleUntil(() -> {
            Location here = com.uu.uunavi.biz.location.LocationManager.getInstance().getLastLocation();
            AreaInfo area = AreaManager.getUserAreaInfo();
            return here != null && Math.abs(here.getLongitude() - 116.4271) < 1e-4 && area != null
                    && "北京市".equals(area.getCityName());
        });
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.search_bar_content_et)).setText(place);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        main.findViewById(R.id.search_bar_search_btn).performClick();
        Intent found = SearchAreaRoadTest.waitForStart(main, SearchAreaResultActivity.class);
        assertNotNull(found);
        SearchAreaResultActivity result = Robolectric.buildActivity(SearchAreaResultActivity.class, found).setup().get();
        ListView places = (ListView) result.findViewById(R.id.search_result_draglist);
        places.performItemClick(null, 1, 0);
        Intent onMap = SearchAreaRoadTest.waitForStart(result, SearchAreaResultMapActivity.class);
        assertNotNull(onMap);
        ActivityController<SearchAreaResultMapActivity> mapPage = Robolectric
                .buildActivity(SearchAreaResultMapActivity.class, onMap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mapPage;
    }

    @Test
    public void aFoundPlaceKeepsItsNameAndItsDetailSearchesAroundIt() throws Exception {
        ActivityController<SearchAreaResultMapActivity> mapPage = foundOnMap("北京站");
        SearchAreaResultMapActivity map = mapPage.get();
        // the popup names the place (its phone, 010-51019999, is not its name)
        assertEquals("北京站", ((TextView) map.findViewById(R.id.popup_normal_name)).getText().toString());
        assertEquals("到这去", ((TextView) map.findViewById(R.id.popup_set_destination)).getText().toString());
        // and shows no price: only a parking's popup has one
        assertEquals("", ((TextView) map.findViewById(R.id.popup_normal_price)).getText().toString());

        map.findViewById(R.id.popup_normal_info_part).performClick();
        Intent shown = SearchAreaRoadTest.waitForStart(map, DetailActivity.class);
        // the closed map leaves the map engine's running views as it found them
        mapPage.pause().stop().destroy();
        assertEquals("北京站", shown.getStringExtra("name"));
        assertEquals("010-51019999", shown.getStringExtra("phone_number"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shown).setup().get();
        assertEquals("北京站", ((TextView) detail.findViewById(R.id.detail_name_text)).getText().toString());

        // 美食 around it: the twelve places to eat of 北京, the nearest first
        detail.findViewById(R.id.detail_food_btn).performClick();
        Intent food = SearchAreaRoadTest.waitForStart(detail, SearchResultActivity.class);
        assertNotNull(food);
        SearchResultActivity eat = Robolectric.buildActivity(SearchResultActivity.class, food).setup().get();
        ListView foodRows = (ListView) eat.findViewById(R.id.search_listview);
        assertEquals(12, foodRows.getAdapter().getCount() - foodRows.getHeaderViewsCount() - foodRows.getFooterViewsCount());
        assertEquals("肯德基(东单店)", ((PoiSelection) foodRows.getAdapter().getItem(foodRows.getHeaderViewsCount()))
                .getPoiItem().getTitle());
        // the eleven hotels of 北京, all within 20 km of the station
        detail.findViewById(R.id.detail_hotel_btn).performClick();
        Intent around = SearchAreaRoadTest.waitForStart(detail, SearchResultActivity.class);
        assertNotNull(around);
        SearchResultActivity hotels = Robolectric.buildActivity(SearchResultActivity.class, around).setup().get();
        ListView rows = (ListView) hotels.findViewById(R.id.search_listview);
        assertEquals(11, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // the stops of the bus lines around it, the nearest (北京站东 of 特8路, 北京站口东 of 1路 farther) first
        detail.findViewById(R.id.detail_bus_btn).performClick();
        Intent bus = SearchAreaRoadTest.waitForStart(detail, SearchResultActivity.class);
        assertNotNull(bus);
        ListView stops = (ListView) Robolectric.buildActivity(SearchResultActivity.class, bus).setup().get()
                .findViewById(R.id.search_listview);
        assertEquals("北京站东", ((PoiSelection) stops.getAdapter().getItem(stops.getHeaderViewsCount()))
                .getPoiItem().getTitle());
    }

    /** A place with two numbers (北京西站's): its phone button lists both, and the list's 取消 closes it. */
    @Test
    public void aPlaceWithTwoNumbersListsBothAndItsCancelClosesTheList() throws Exception {
        ActivityController<SearchAreaResultMapActivity> mapPage = foundOnMap("北京西站");
        CellAskLifeQuestionTest.tapShown(mapPage.get().findViewById(R.id.popup_normal_info_part));
        DetailActivity detail = FromLauncher.next(mapPage.get(), DetailActivity.class);
        mapPage.pause().stop().destroy();
        CellAskLifeQuestionTest.tapShown(detail.findViewById(R.id.detail_phont_button));
        Dialog phones = ShadowDialog.getLatestDialog();
        ListView numbers = phones.findViewById(R.id.listView);
        assertNotNull(CellAskLifeQuestionTest.shownRow(numbers, "010-51826273"));
        assertNotNull(CellAskLifeQuestionTest.shownRow(numbers, "010-51826253"));
        CellAskLifeQuestionTest.tapShown(phones.findViewById(R.id.cancelBtn));
        assertFalse(phones.isShowing());
    }

    /** A parking's popup opens the parking's page, which shows the price per hour that the search gave. */
    @Test
    public void aParkingFoundOpensItsParkingPageWithItsPrice() throws Exception {
        ActivityController<SearchAreaResultMapActivity> mapPage = foundOnMap("北京站东停车场");
        SearchAreaResultMapActivity map = mapPage.get();
        assertEquals("北京站东停车场", ((TextView) map.findViewById(R.id.popup_normal_name)).getText().toString());
        map.findViewById(R.id.popup_normal_info_part).performClick();
        Intent shown = SearchAreaRoadTest.waitForStart(map, ParkDetailActivity.class);
        mapPage.pause().stop().destroy();
        assertNotNull(shown);
        ParkDetailActivity park = Robolectric.buildActivity(ParkDetailActivity.class, shown).setup().get();
        assertEquals("8元/小时", ((TextView) park.findViewById(R.id.detail_price_info_text)).getText().toString());
    }

    @Test
    public void inLandscapeThePopupNamesThePlaceAndSearchesAroundIt() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        SearchAreaResultMapActivity map = foundOnMap("北京站").get();
        assertEquals("北京站", ((TextView) map.findViewById(R.id.popup_normal_name)).getText().toString());
        map.findViewById(R.id.popup_arround_search).performClick();
        Intent around = SearchAreaRoadTest.waitForStart(map, SearchAroundActivity.class);
        assertEquals("北京站", around.getStringExtra("address"));
    }
}
