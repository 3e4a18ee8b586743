package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.view.PriceListDialog;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the launcher: the device's GPS fix shows on the hub's location status, and the park panel lists the parkings near
 * it; a row's detail opens the parking's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLocationParkTest {

    /** The device's GPS receiver gives a fix; the hub's park button then opens the panel, whose rows are returned. */
    private static ListView parksAt(MainActivity hub, double lat, double lon) throws Exception {
        FromLauncher.fixAt(hub, lat, lon);
        DesignatedDriverDetialActivityTest.idleUntil(() -> {
            Location here = com.uu.uunavi.biz.location.LocationManager.getInstance().getLastLocation();
            return here != null && Math.abs(here.getLatitude() - lat) < 1e-4;
        });
        View back = hub.findViewById(R.id.main_park_back);
        if (back != null) {
            back.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        hub.findViewById(R.id.main_park_btn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> hub.findViewById(R.id.main_park_loading_layout) != null
                && hub.findViewById(R.id.main_park_loading_layout).getVisibility() == View.GONE);
        return (ListView) hub.findViewById(R.id.main_park_list);
    }

    private static String firstName(ListView parks) {
        View row = parks.getAdapter().getView(0, null, parks);
        return ((TextView) row.findViewById(R.id.nameSearchResultName)).getText().toString();
    }

    @Test
    public void aGpsFixShowsOnTheHubAndTheParkPanelListsParkingsNearIt() throws Exception {
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        MainActivity hub = hubPage.get();

        ListView parks = parksAt(hub, 39.9087, 116.4608);
        assertEquals(hub.getString(R.string.locationGPS), ((TextView) hub.findViewById(R.id.location_type_text)).getText().toString());
        assertEquals("1.国贸商城停车场", firstName(parks));
        // its price per hour, from parkings.csv
        assertEquals("10元/小时", ((TextView) parks.getAdapter().getView(0, null, parks)
                .findViewById(R.id.nameSearchResultPrice)).getText().toString());
        // a row's detail opens that parking's page
        parks.getAdapter().getView(0, null, parks).findViewById(R.id.nameSearchResultDetail).performClick();
        ParkDetailActivity park = Robolectric.buildActivity(ParkDetailActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("国贸商城停车场", ((TextView) park.findViewById(R.id.detail_name_text)).getText().toString());
        assertEquals("电话：010-65052288", ((TextView) park.findViewById(R.id.detail_phone_text)).getText().toString());
        // and its price per hour, as the panel handed it
        assertEquals("10元/小时", ((TextView) park.findViewById(R.id.detail_price_info_text)).getText().toString());

        assertEquals("1.北京站东停车场", firstName(parksAt(hub, 39.9031, 116.4306)));
        // at 中关村 its car park
        assertEquals("1.中关村广场停车场", firstName(parksAt(hub, 39.9841, 116.3159)));

        // far from every parking the panel says it found none
        parksAt(hub, 31.2304, 121.4737);
        assertTrue(hub.findViewById(R.id.main_park_no_result_img).getVisibility() == View.VISIBLE);
        // the closed hub's map leaves the running map views (the map's data loader reads the one running view's level)
        hubPage.pause().stop().destroy();
    }

    /** The parking's page from the hub's list shows what its park info holds (member cards, price list, spaces); 收藏 saves it. */
    @Test
    public void theParkPageFromTheHubsListShowsItsPricesAndSpacesAndCollectsIt() throws Exception {
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        MainActivity hub = hubPage.get();
        ListView parks = parksAt(hub, 39.9087, 116.4608);
        CellAskLifeQuestionTest.tapShown(CellAskLifeQuestionTest.shownRow(parks, "国贸商城停车场").findViewById(R.id.nameSearchResultDetail));
        ParkDetailActivity park = FromLauncher.next(hub, ParkDetailActivity.class);
        hubPage.pause().stop().destroy();
        // 包月, 空位 and 价格详情 (its price list), as the search's park info gave them
        assertTrue(park.findViewById(R.id.detail_price_leaguer_month_img).isShown());
        // each member plan the park offers shows its picture (包月, 包季, 包半年, 包年)
        for (int plan : new int[] { R.id.detail_price_leaguer_month_img, R.id.detail_price_leaguer_season_img,
                R.id.detail_price_leaguer_half_img, R.id.detail_price_leaguer_year_img }) {
            assertTrue(park.findViewById(plan).getWidth() > 0 && park.findViewById(plan).getHeight() > 0);
        }
        assertTrue(((TextView) park.findViewById(R.id.detail_vacancy_text)).getText().toString().matches("空位：\\d+/800"));
        CellAskLifeQuestionTest.tapShown(park.findViewById(R.id.detail_price_detail_text));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PriceListDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the 收藏 mark shows the state, taking no tap; 收藏 opens the mark editor, whose save marks the page collected
        CheckBox collected = park.findViewById(R.id.title_collect_check);
        CellAskLifeQuestionTest.tapShown(collected);
        assertFalse(collected.isChecked());
        CellAskLifeQuestionTest.tapShown(park.findViewById(R.id.title_collect_btn));
        CollectionMarkPointEditActivity editor = FromLauncher.next(park, CollectionMarkPointEditActivity.class);
        CellAskLifeQuestionTest.tapShown(editor.findViewById(R.id.common_title_right_textview));
        assertTrue(editor.isFinishing());
        FromLauncher.returnResult(park, editor);
        assertTrue(collected.isChecked() && park.findViewById(R.id.detail_price_detail_text).isShown());
    }

    /** 收费详情 of a park from the hub's list lists its price entry: the times, the cost and the member plans. */
    @Test
    public void thePriceListOfTheParkPageListsItsTimesAndCosts() throws Exception {
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        MainActivity hub = hubPage.get();
        ListView parks = parksAt(hub, 39.9031, 116.4306);
        CellAskLifeQuestionTest.tapShown(CellAskLifeQuestionTest.shownRow(parks, "北京站东停车场").findViewById(R.id.nameSearchResultDetail));
        ParkDetailActivity park = FromLauncher.next(hub, ParkDetailActivity.class);
        hubPage.pause().stop().destroy();
        CellAskLifeQuestionTest.tapShown(park.findViewById(R.id.detail_price_detail_text));
        ListView prices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View entry = CellAskLifeQuestionTest.shownRow(prices, "07:00~22:00");
        assertEquals("07:00~22:00|8元/小时|包月900元|包季2600元|包半年5000元|包年9600元|注：地面停车场|",
                CellAskLifeQuestionTest.texts(entry));
        assertTrue(entry.getHeight() > 0);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void withTheParkListOpenTheToolBoxTakesItsTaps() throws Exception {
        MainActivity hub = FromLauncher.hub();
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_park_btn));
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_btn));
        // the map's controls, risen above the park list, leave the tool box's entries free
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_vehicle_price_image));
        FromLauncher.started(hub, WebViewActivity.class);
    }
}
