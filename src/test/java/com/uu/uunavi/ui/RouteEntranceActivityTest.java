package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.util.SparseArray;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.route.bus.BusRouteOverlay;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.databinding.SingleBubbleBinding;

import localserver.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A bus or walk route asked on the route screen comes back from the server and is shown on the route screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteEntranceActivityTest {

    /** Guidance keeps the district the device drove into as the user's area: the next test starts as a fresh install. */
    @After
    public void forgetTheUsersArea() {
        UserSettingManager.putString("user_area_info", "");
    }

    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // a new install: nobody logged in (an earlier test's login outlives it, and the common places follow the
        // account, on the main thread)
        AccountModule.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // nor the common places of an earlier test's storage: the store opens again in this test's
        PlaceManager.getInstance().switchAccount();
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
        com.uu.rm.RouteMatchModule.getInstance().init();
        com.uu.guide.GuideModule.getInstance().start();
        com.uu.uunavi.biz.guide.GuideManager.getInstance().startGuide();
        Intent next = plan(R.id.route_calc_car_radio);
        ActivityController<RouteDriveAllRouteActivity> routes = Robolectric.buildActivity(RouteDriveAllRouteActivity.class, next).setup();
        RouteDriveAllRouteActivity all = routes.get();
        // 7.3 km at the guide's 40 km/h
        assertEquals("00:10", ((TextView) all.findViewById(R.id.all_route_time_textview)).getText().toString());

        all.findViewById(R.id.route_demo_guide_layout).performClick();
        ActivityController<RouteDemoGuideActivity> demoing = Robolectric
                .buildActivity(RouteDemoGuideActivity.class, shadowOf(all).getNextStartedActivity()).setup();
        RouteDemoGuideActivity demo = demoing.get();
        TextView nextRoad = demo.findViewById(R.id.demo_next_road_textview);
        TextView remain = demo.findViewById(R.id.SimpleGuide_Text);
        for (int i = 0; i < 50 && !"国贸".equals(nextRoad.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals("国贸", nextRoad.getText().toString());
        // the route's 7.3 km, less what the demo car (a real-time timer) has driven by now
        double km = Double.parseDouble(remain.getText().toString());
        assertTrue(remain.getText().toString(), km > 0 && km <= 7.3);
        // the demo is stopped and the screens closed, so no demo drives on
        demo.findViewById(R.id.demo_stop_guide_img_btn).performClick();
        demoing.pause().stop().destroy();
        routes.pause().stop().destroy();
    }

    /** From the launcher: a found place's 到这去, 路线规划 and each plan choice in turn leave no progress over the page. */
    @Test
    public void aDriveRouteWorkedOutLeavesThePageFree() throws Exception {
        SearchAreaResultMapActivity map = SearchPlaceDetailTest.foundOnMap("北京国贸大酒店").get();
        tapShown(map.findViewById(R.id.popup_set_destination));
        RouteEntranceActivity entrance = FromLauncher.next(map, RouteEntranceActivity.class);
        tapShown(entrance.findViewById(R.id.route_calc_car_radio));
        tapShown(entrance.findViewById(R.id.route_calc_btn));
        RouteDriveAllRouteActivity plans = FromLauncher.next(entrance, RouteDriveAllRouteActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (int choice : new int[] {R.id.calc_model_less_drving_speed_layout, R.id.calc_model_short_dis_layout,
                R.id.calc_model_priority_drving_speed_layout, R.id.calc_model_recommend_layout}) {
            tapShown(plans.findViewById(choice));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** A map position to 10 m. */
    private static String at(LatLng point) {
        return String.format("%.4f,%.4f", point.latitude, point.longitude);
    }

    /** From the launcher at 国贸: a found place's 到这去 → 公交 → 路线规划, the plan list's 地图 shows each plan's line and stops from the start to the end. */
    @Test
    public void theBusPlansMapShowsEachPlanFromTheStartToTheEnd() throws Exception {
        SearchAreaResultMapActivity place = SearchPlaceDetailTest.foundOnMap("北京站").get();
        FromLauncher.fixAt(place, 39.9087, 116.4609);
        FromLauncher.idleUntil(() -> com.uu.uunavi.biz.location.LocationManager.getInstance().getLastLocation().getLongitude() > 116.46);
        tapShown(place.findViewById(R.id.popup_set_destination));
        RouteEntranceActivity entrance = FromLauncher.next(place, RouteEntranceActivity.class);
        tapShown(entrance.findViewById(R.id.route_calc_bus_radio));
        tapShown(entrance.findViewById(R.id.route_calc_btn));
        RouteBusAllRouteListActivity list = FromLauncher.next(entrance, RouteBusAllRouteListActivity.class);
        tapShown(list.findViewById(R.id.common_title_right_btn));
        ActivityController<RouteBusAllRouteMapActivity> map = Robolectric.buildActivity(RouteBusAllRouteMapActivity.class,
                FromLauncher.started(list, RouteBusAllRouteMapActivity.class)).setup().windowFocusChanged(true);
        map.get().onMapLoaded(); // as AMap tells once its surface has drawn (none here)
        Field field = RouteBusAllRouteMapActivity.class.getDeclaredField("busRouteOverlays");
        field.setAccessible(true);
        SparseArray<?> plans = (SparseArray<?>) field.get(map.get());
        assertEquals(((ListView) list.findViewById(R.id.bus_multy_route_listView)).getAdapter().getCount(), plans.size());
        for (int i = 0; i < plans.size(); i++) {
            BusRouteOverlay plan = (BusRouteOverlay) plans.valueAt(i);
            List<Polyline> lines = plan.getPolylines();
            List<LatLng> last = lines.get(lines.size() - 1).getPoints();
            assertEquals(List.of("39.9087,116.4609", "39.9029,116.4271", "39.9087,116.4609", "39.9029,116.4271"),
                    List.of(at(plan.getStartMarker().getPosition()), at(plan.getEndMarker().getPosition()),
                            at(lines.get(0).getPoints().get(0)), at(last.get(last.size() - 1))));
            assertFalse(plan.getStationMarkers().isEmpty());
        }
        android.support.v4.view.ViewPager cards = map.get().findViewById(R.id.popup_view);
        cards.setCurrentItem(1, false); // as a swipe to the second plan's card
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView detail = cards.getChildAt(i).findViewById(R.id.popup_normal_detail);
            if (cards.getChildAt(i).getLeft() == cards.getScrollX() && detail.getText().toString().equals("详情")) {
                tapShown(detail);
            }
        }
        assertEquals(1, FromLauncher.started(map.get(), RouteBusDetailListActivity.class).getIntExtra("pathIndex", -1));
        map.pause().stop().destroy();
    }

    /** The route popups that a map screen shows. */
    private static List<FragmentRoutePopupBinding> popups(View view) {
        return bound(view, FragmentRoutePopupBinding.class);
    }

    /** The views of the given binding in a view tree. */
    private static <T> List<T> bound(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(DataBindingUtil.getBinding(view))) {
            found.add(type.cast(DataBindingUtil.getBinding(view)));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(bound(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** A place picked by a long press on the map page stays picked when Android ends the app and restores the page. */
    @Test
    public void aLongPressedPlaceComesBackWhenThePageIsRestored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEntranceActivity.class)
                .putExtra("fromBubble", true)
                .putExtra("startName", "西单").putExtra("startLat", 367785677).putExtra("startLon", 1072513843)
                .putExtra("endName", "国贸").putExtra("endLat", 367799501).putExtra("endLon", 1073302733);
        RouteEntranceActivity entrance = Robolectric.buildActivity(RouteEntranceActivity.class, intent).setup().get();
        entrance.findViewById(R.id.calcStartPostion).performClick();
        RouteSelectPoiActivity picker = Robolectric.buildActivity(RouteSelectPoiActivity.class,
                shadowOf(entrance).getNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.select_on_map_btn).performClick();
        Intent onMap = shadowOf(picker).getNextStartedActivity();
        ActivityController<RouteSelectPoiMapActivity> page = Robolectric.buildActivity(RouteSelectPoiMapActivity.class, onMap).setup();
        page.get().onMapLongClick(new LatLng(39.9032, 116.3976));
        waitForPopup(page.get());
        // the user leaves the app: Android keeps the page's state as a parcel, and the process ends
        Bundle state = new Bundle();
        page.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        NaviSession.getInstance().setNaviActive(false);
        RouteSelectPoiMapActivity map = Robolectric.buildActivity(RouteSelectPoiMapActivity.class, onMap).setup(kept).get();
        FragmentRoutePopupBinding popup = waitForPopup(map);
        assertEquals("天安门广场", popup.secondaryText.getText().toString());
        popup.actionText.performClick();
        assertTrue(map.isFinishing());
        assertTrue(NaviSession.getInstance().isNaviActive());
    }

    /** The map page's route popup, once its place is found. */
    private static FragmentRoutePopupBinding waitForPopup(Activity map) throws Exception {
        for (int i = 0; i < 100 && (popups(map.getWindow().getDecorView()).isEmpty()
                || !popups(map.getWindow().getDecorView()).get(0).actionText.isEnabled()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return popups(map.getWindow().getDecorView()).get(0);
    }

    /** Picks the place nearest a long press on the picker's map. */
    private static void pickOnMap(RouteSelectPoiActivity picker, LatLng pressed) throws Exception {
        picker.findViewById(R.id.select_on_map_btn).performClick();
        RouteSelectPoiMapActivity map = Robolectric.buildActivity(RouteSelectPoiMapActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        map.onMapLongClick(pressed);
        for (int i = 0; i < 100 && (popups(map.getWindow().getDecorView()).isEmpty()
                || !popups(map.getWindow().getDecorView()).get(0).actionText.isEnabled()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        popups(map.getWindow().getDecorView()).get(0).actionText.performClick();
    }

    /** The picker the start or end text opens, back with its result as Android hands it over. */
    private static void pick(RouteEntranceActivity entrance, int text, PickOn how) throws Exception {
        entrance.findViewById(text).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(entrance).getNextStartedActivityForResult();
        RouteSelectPoiActivity picker = Robolectric.buildActivity(RouteSelectPoiActivity.class, picking.intent).setup().get();
        how.pick(picker);
        assertTrue(picker.isFinishing());
        shadowOf(entrance).receiveResult(picking.intent, shadowOf(picker).getResultCode(), null);
    }

    private interface PickOn {
        void pick(RouteSelectPoiActivity picker) throws Exception;
    }

    @Test
    public void anEndFoundBySearchAndAStartPickedOnTheMapComeBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEntranceActivity.class)
                .putExtra("fromBubble", true)
                .putExtra("startName", "西单").putExtra("startLat", 367785677).putExtra("startLon", 1072513843)
                .putExtra("endName", "国贸").putExtra("endLat", 367799501).putExtra("endLon", 1073302733);
        RouteEntranceActivity entrance = Robolectric.buildActivity(RouteEntranceActivity.class, intent).setup().get();

        // the end: 北京站, typed in the picker's search
        pick(entrance, R.id.calcEndPostion, picker -> {
            View box = picker.findViewById(R.id.search_edit_text);
            box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // a name no place has is not found
            ((EditText) picker.findViewById(R.id.search_bar_content_et)).setText("火星基地");
            picker.findViewById(R.id.search_bar_search_btn).performClick();
            for (int i = 0; i < 40 && !"没有搜索结果".equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertEquals("没有搜索结果", ShadowToast.getTextOfLatestToast());
            ((EditText) picker.findViewById(R.id.search_bar_content_et)).setText("北京站");
            picker.findViewById(R.id.search_bar_search_btn).performClick();
            SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                    SearchAreaRoadTest.waitForStart(picker, SearchResultActivity.class)).setup().get();
            ListView rows = found.findViewById(R.id.search_listview);
            rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
            RouteSearchMapActivity map = Robolectric.buildActivity(RouteSearchMapActivity.class,
                    shadowOf(found).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            popups(map.getWindow().getDecorView()).get(0).iconImage.performClick();
        });
        assertEquals("北京站", ((TextView) entrance.findViewById(R.id.calcEndPostion)).getText().toString());

        // the start: a long press on the map at 天安门广场, after the box lists the earlier search
        pick(entrance, R.id.calcStartPostion, picker -> {
            picker.findViewById(R.id.search_edit_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            ListView history = picker.findViewById(R.id.search_history_listview);
            assertEquals("北京站", ((TextView) history.getAdapter().getView(0, null, history)
                    .findViewById(R.id.list_item_textview)).getText().toString());
            pickOnMap(picker, new LatLng(39.9032, 116.3976));
        });
        // the place nearest the pressed point
        assertEquals("天安门广场", ((TextView) entrance.findViewById(R.id.calcStartPostion)).getText().toString());

        // a walk between the two places picked
        entrance.findViewById(R.id.route_calc_walk_radio).performClick();
        entrance.findViewById(R.id.route_calc_btn).performClick();
        RouteWalkDetailListActivity walk = Robolectric.buildActivity(RouteWalkDetailListActivity.class,
                SearchAreaRoadTest.waitForStart(entrance, RouteWalkDetailListActivity.class)).setup().get();
        assertEquals("天安门广场 > 北京站", ((TextView) walk.findViewById(R.id.route_walk_detail_route_info_text)).getText().toString());
    }

    @Test
    public void homePickedOnTheMapIsSetAndARouteHomeTakesItsName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEntranceActivity.class)
                .putExtra("fromBubble", true)
                .putExtra("startName", "西单").putExtra("startLat", 367785677).putExtra("startLon", 1072513843)
                .putExtra("endName", "国贸").putExtra("endLat", 367799501).putExtra("endLon", 1073302733);
        RouteEntranceActivity entrance = Robolectric.buildActivity(RouteEntranceActivity.class, intent).setup().get();
        // home is not set yet: its button opens the common places, whose first row is home
        entrance.findViewById(R.id.route_calc_home_layout).performClick();
        ActivityController<RouteCommonUsePlaceActivity> placesPage = Robolectric.buildActivity(
                RouteCommonUsePlaceActivity.class, shadowOf(entrance).getNextStartedActivity()).setup();
        ListView rows = placesPage.get().findViewById(R.id.common_use_place_listview);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.text_layout).performClick();
        pickOnMap(Robolectric.buildActivity(RouteSelectPoiActivity.class,
                shadowOf(placesPage.get()).getNextStartedActivity()).setup().get(), new LatLng(39.9032, 116.3976));
        // back on the common places: home is the place picked; its name is left for later
        placesPage.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        View home = rows.getAdapter().getView(0, null, rows);
        assertEquals("天安门广场", ((TextView) home.findViewById(R.id.address_textview)).getText().toString());

        // home on the map: its bubble is named so, and its navigation plans the route to it
        home.findViewById(R.id.text_layout).performClick();
        RouteCommonUsePlaceMapActivity map = Robolectric.buildActivity(RouteCommonUsePlaceMapActivity.class,
                shadowOf(placesPage.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SingleBubbleBinding bubble = bound(map.getWindow().getDecorView(), SingleBubbleBinding.class).get(0);
        assertEquals("1.天安门广场", bubble.nameText.getText().toString());
        bubble.naviIcon.performClick();
        Robolectric.buildActivity(RouteEditorActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        assertEquals("天安门广场", RouteManager.getInstance().getSecondaryPlan().getParkingName());
    }

    /** From the launcher: 家 set on 我的 → 常用地点 and named there shows by its name on a place's route page and is routed to. */
    @Test
    public void homeSetAndNamedOnTheCommonPlacesShowsByItsNameOnTheRoutePageAndIsRoutedTo() throws Exception {
        MyUUActivity my = FromLauncher.openMy(FromLauncher.hub());
        tapShown(my.findViewById(R.id.user_often_use_places));
        ActivityController<RouteCommonUsePlaceActivity> places = Robolectric.buildActivity(RouteCommonUsePlaceActivity.class,
                FromLauncher.started(my, RouteCommonUsePlaceActivity.class)).setup();
        ListView rows = places.get().findViewById(R.id.common_use_place_listview);
        tapShown(rows.getChildAt(0).findViewById(R.id.text_layout));
        RouteSelectPoiActivity picker = FromLauncher.next(places.get(), RouteSelectPoiActivity.class);
        tapShown(picker.findViewById(R.id.search_edit_text));
        ((EditText) picker.findViewById(R.id.search_bar_content_et)).setText("王府井百货大楼");
        tapShown(picker.findViewById(R.id.search_bar_search_btn));
        SearchResultActivity found = FromLauncher.next(picker, SearchResultActivity.class);
        ListView results = found.findViewById(R.id.search_listview);
        tapShown(results.getChildAt(results.getHeaderViewsCount()));
        RouteSearchMapActivity map = FromLauncher.next(found, RouteSearchMapActivity.class);
        tapShown(popups(map.getWindow().getDecorView()).get(0).iconImage);
        // back on the common places, the place is named
        places.pause().resume();
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.content_edit)).setText("我家");
        tapShown(naming.findViewById(R.id.sureBtn));

        // a place's 到这去: the route page's 家 is 我家, a tap makes it the end, and the drive goes there from 北京站
        SearchAreaResultMapActivity place = SearchPlaceDetailTest.foundOnMap("北京国贸大酒店").get();
        tapShown(place.findViewById(R.id.popup_set_destination));
        RouteEntranceActivity entrance = FromLauncher.next(place, RouteEntranceActivity.class);
        assertEquals("我家", ((TextView) entrance.findViewById(R.id.home_name)).getText().toString());
        tapShown(entrance.findViewById(R.id.route_calc_home_layout));
        assertEquals("我家", ((TextView) entrance.findViewById(R.id.calcEndPostion)).getText().toString());
        tapShown(entrance.findViewById(R.id.route_calc_car_radio));
        tapShown(entrance.findViewById(R.id.route_calc_btn));
        RouteDriveAllRouteActivity plans = FromLauncher.next(entrance, RouteDriveAllRouteActivity.class);
        assertEquals("1.9km", ((TextView) plans.findViewById(R.id.all_route_dis_textview)).getText().toString());
    }

    /** From the launcher: the route page's 终点 search for 美食 (3 pages of 15) loads page 2 and page 3 by pulls, then offers no more. */
    @Test
    public void theEndsSearchResultsLoadEachPageUpToTheLast() throws Exception {
        SearchResultActivity found = foodFoundForTheEnd();
        ListView rows = found.findViewById(R.id.search_listview);
        View more = found.findViewById(R.id.xlistview_footer_content);
        pullUp(rows);
        assertEquals("上拉加载第3页", ((TextView) found.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
        assertTrue(more.getHeight() > 0);
        pullUp(rows);
        assertEquals(12, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals(0, more.getHeight());
    }

    /** The end's 美食 results opened on the map from their last page (12 places), paged back on the popup: page 2's last place is the end. */
    @Test
    public void theEndsLastResultPagePagedBackOnTheMapGivesPageTwosPlaces() throws Exception {
        SearchResultActivity found = foodFoundForTheEnd();
        ListView rows = found.findViewById(R.id.search_listview);
        pullUp(rows);
        pullUp(rows);
        // page 3's first place, scrolled to
        rows.setSelection(rows.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        tapShown(rows.getChildAt(0));
        RouteSearchMapActivity map = FromLauncher.next(found, RouteSearchMapActivity.class);
        // fixes, a second apart, until one is kept: the page before is searched in its city
        for (int i = 0; i < 10 && map.getLastLocation() == null; i++) {
            FromLauncher.fixAt(map, 39.9088, 116.4605);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = map.findViewById(R.id.popup_view);
        // the swipe to the page before the first place
        pager.setCurrentItem(0);
        FromLauncher.idleUntil(() -> popups(pager).stream().anyMatch(p -> p.primaryText.getText().toString().startsWith("15.")));
        FragmentRoutePopupBinding last = popups(pager).stream()
                .filter(p -> p.primaryText.getText().toString().startsWith("15.")).findFirst().get();
        last.iconImage.performClick();
        assertEquals(last.primaryText.getText().toString().substring(3), RouteManager.getInstance().getSecondaryPlan().getParkingName());
    }

    /** The route page's 终点, from 北京国贸大酒店's popup, searched for 美食: the results' first page. */
    private static SearchResultActivity foodFoundForTheEnd() throws Exception {
        SearchAreaResultMapActivity place = SearchPlaceDetailTest.foundOnMap("北京国贸大酒店").get();
        tapShown(place.findViewById(R.id.popup_set_destination));
        RouteEntranceActivity entrance = FromLauncher.next(place, RouteEntranceActivity.class);
        tapShown(entrance.findViewById(R.id.calcEndPostion));
        RouteSelectPoiActivity picker = FromLauncher.next(entrance, RouteSelectPoiActivity.class);
        tapShown(picker.findViewById(R.id.search_edit_text));
        ((EditText) picker.findViewById(R.id.search_bar_content_et)).setText("美食");
        tapShown(picker.findViewById(R.id.search_bar_search_btn));
        SearchResultActivity found = FromLauncher.next(picker, SearchResultActivity.class);
        return found;
    }

    /** A finger drawn up the list from its foot (it scrolls to its end and pulls the footer), and the next page loaded. */
    private static void pullUp(ListView list) throws Exception {
        Object first = list.getItemAtPosition(list.getHeaderViewsCount());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 31; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 31 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, action, x, y - 40 * i, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        FromLauncher.idleUntil(() -> list.getItemAtPosition(list.getHeaderViewsCount()) != first);
    }
}
