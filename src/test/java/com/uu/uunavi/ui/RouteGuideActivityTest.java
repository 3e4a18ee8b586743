package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.guide.RouteGuideBusiness;
import com.uu.uunavi.R;
import com.uu.uunavi.ShadowTtsEngine;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.GuidePointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.MarkPointOverlayBo;
import com.uu.uunavi.biz.bo.TrackPointOverlayBo;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.ui.widget.RingProgressView;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.GLSourceInfo;
import com.uu.view.ItemizedOverlay;
import com.uu.view.LineOverlay;
import com.uu.view.MapView;
import com.uu.view.Overlay;
import com.uu.view.datamanage.LineGraphic;

import localserver.TestServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** From the launcher: real guidance follows the device's GPS fixes along the route, and arrival opens the parkings near the end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteGuideActivityTest {

    /** Guidance keeps the district the device drove into as the user's area, and its menu's layer boxes as they were left: the next test starts as a fresh install. */
    @After
    public void forgetTheUsersArea() {
        UserSettingManager.putString("user_area_info", "");
        MapLayerManager.getInstance().showLayer(LayerType.MARK_POINT);
        MapLayerManager.getInstance().hideLayer(LayerType.HISTORY_DEST);
    }

    /** The device's GPS receiver gives a fix a second later than the last. */
    private static void gpsFix(Activity screen, double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Fixes at the place, a second apart, until the screen shows their effect (or ten have come). */
    private static void fixesUntil(Activity screen, double lat, double lon, BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 10 && !shown.getAsBoolean(); i++) {
            gpsFix(screen, lat, lon);
            for (int j = 0; j < 10 && !shown.getAsBoolean(); j++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
    }

    private static Intent next(Activity screen) throws Exception {
        Intent[] started = new Intent[1];
        DesignatedDriverDetialActivityTest.idleUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A drive route from 西单 to 国贸 (1/2560 arc-seconds), as a place's bubble opens the route screen. */
    private static Intent toGuomao() {
        return new Intent(RuntimeEnvironment.getApplication(), RouteEntranceActivity.class).putExtra("fromBubble", true)
                .putExtra("startName", "西单").putExtra("startLat", 367785677).putExtra("startLon", 1072513843)
                .putExtra("endName", "国贸").putExtra("endLat", 367799501).putExtra("endLon", 1073302733);
    }

    /** The drive plans to 国贸, worked out on the route screen, and the guide screen their 导航 (or 模拟导航) opens. */
    private static <T extends Activity> ActivityController<T> guide(int button, Class<T> screen) throws Exception {
        return guide(Robolectric.buildActivity(RouteEntranceActivity.class, toGuomao()).setup(), button, screen);
    }

    private static <T extends Activity> ActivityController<T> guide(ActivityController<RouteEntranceActivity> entrance,
            int button, Class<T> screen) throws Exception {
        entrance.get().findViewById(R.id.route_calc_car_radio).performClick();
        tapShown(entrance.get().findViewById(R.id.route_calc_btn));
        RouteDriveAllRouteActivity routes = FromLauncher.next(entrance.get(), RouteDriveAllRouteActivity.class);
        entrance.pause().stop(); // under the plans, as Android leaves it
        tapShown(routes.findViewById(button));
        return Robolectric.buildActivity(screen, FromLauncher.started(routes, screen)).setup();
    }

    /** What 历史目的地 lists, as the hub's 我的 opens it. */
    /** The names of the via point markers the guide map shows. */
    private static List<String> viaMarkers(RouteGuideActivity guide) {
        List<String> names = new ArrayList<>();
        for (Overlay overlay : guide.getMapView().getOverlays()) {
            for (int i = 0; overlay instanceof CalcPointOverlayBO && i < ((CalcPointOverlayBO) overlay).getItemCount(); i++) {
                IconInfoBO icon = ((CalcPointOverlayBO) overlay).getIcon(i);
                if (icon.getCategory() == 2) names.add(icon.getTitle());
            }
        }
        return names;
    }

    private static ListView historyDestinations(MainActivity hub) throws Exception {
        MyUUActivity my = FromLauncher.openMy(hub);
        tapShown(my.findViewById(R.id.history_dest_layout));
        CollectionMyDestActivity history = FromLauncher.next(my, CollectionMyDestActivity.class);
        FromLauncher.idleUntil(() -> history.findViewById(R.id.dest_no_result).isShown()
                || ((ListView) history.findViewById(R.id.dest_history_list_view)).getAdapter() != null);
        return history.findViewById(R.id.dest_history_list_view);
    }

    @Test
    public void onlyReachingTheEndIsAnArrivalListedInHistoryDestinations() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        String arrived = hub.getString(R.string.already_arrive_destination);
        // the demo's car drives on across its map, which follows it; its 停止 on its way
        ActivityController<RouteDemoGuideActivity> demo = guide(R.id.route_demo_guide_layout, RouteDemoGuideActivity.class)
                .windowFocusChanged(true);
        TextView demoLeft = demo.get().findViewById(R.id.SimpleGuide_Text);
        FromLauncher.idleUntil(() -> demoLeft.getText().length() > 0);
        GeoPoint start = demo.get().getLocationOverlay().getCarPosition();
        FromLauncher.idleUntil(() -> GEOHelper.getDistance(start, demo.get().getLocationOverlay().getCarPosition()) > 30);
        GeoPoint car = demo.get().getLocationOverlay().getCarPosition();
        assertTrue(car + " from " + start, GEOHelper.getDistance(start, car) > 30);
        assertTrue(GEOHelper.getDistance(demo.get().getMapView().drawParams.center, car) < 20);
        tapShown(demo.get().findViewById(R.id.demo_stop_guide_img_btn));
        demo.pause().stop().destroy();
        // guidance's 退出 → 确定 a kilometre on
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        TextView left = guide.get().findViewById(R.id.SimpleGuide_Text);
        fixesUntil(guide.get(), 39.9074, 116.3869, () -> "6.3".equals(left.getText().toString()));
        tapShown(guide.get().findViewById(R.id.stop_guide_btn));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.dual_button_msg_updateBtn));
        assertFalse(ShadowToast.showedToast(arrived));
        guide.pause().stop().destroy();
        assertEquals(0, historyDestinations(hub).getCount());

        // at the end
        ActivityController<RouteGuideActivity> arriving = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        fixesUntil(arriving.get(), 39.9089, 116.4605, () -> ShadowToast.showedToast(arrived));
        assertTrue(ShadowToast.showedToast(arrived));
        arriving.pause().stop().destroy();
        ListView dests = historyDestinations(hub);
        assertTrue(java.util.stream.IntStream.range(0, dests.getCount())
                .anyMatch(i -> "国贸".equals(((FavoriteDestination) dests.getAdapter().getItem(i)).getName())));
    }

    /** The e-eye page (nothing opens it: by name) adds one where the car stands, of the kind tapped on its grid. */
    private static void addEEye(MainActivity hub, double lat, double lon, int kind) throws Exception {
        gpsFix(hub, lat, lon);
        ActivityController<EEyeActivity> page = Robolectric.buildActivity(EEyeActivity.class).setup();
        tapShown(page.get().findViewById(R.id.map_info_add_eeye_btn));
        AddEeyeActivity add = FromLauncher.next(page.get(), AddEeyeActivity.class);
        tapShown(((GridView) add.findViewById(R.id.add_eeye_grid_view)).getChildAt(kind));
        page.pause().stop().destroy();
    }

    /** Where the guide's map shows e-eye icons (lat,lon to 100 m). */
    private static List<String> eyeIcons(RouteGuideActivity guide) {
        List<String> eyes = new ArrayList<>();
        for (Overlay overlay : guide.getMapView().getOverlays()) {
            for (int i = 0; overlay instanceof GuidePointOverlayBO && i < ((GuidePointOverlayBO) overlay).getItemCount(); i++) {
                IconInfoBO icon = ((GuidePointOverlayBO) overlay).getIcon(i);
                if (icon.getCategory() == 1) eyes.add(Math.round(icon.getPoint().latitude / 9216.0) / 1e3 + "," + Math.round(icon.getPoint().longitude / 9216.0) / 1e3);
            }
        }
        return eyes;
    }

    /** How far the e-eye panel's ring has counted. */
    private static int counted(RingProgressView ring) {
        try {
            Field progress = RingProgressView.class.getDeclaredField("progress");
            progress.setAccessible(true);
            return progress.getInt(ring);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 导航 国贸 → 北京站 with a 限速60 and a 闯红灯 beside the line on 建国门外大街: each one's panel and icon show as the car nears it, count down, and go once it is passed. */
    @Test
    public void eachEEyeOnTheWayShowsAndCountsDownAsTheCarNearsItAndGoesOncePassed() throws Exception {
        MainActivity hub = FromLauncher.hub();
        addEEye(hub, 39.9080, 116.4540, 5); // 600 m on
        addEEye(hub, 39.9062, 116.4460, 0); // 1300 m on
        gpsFix(hub, 39.9088, 116.4608);
        Intent trip = toGuomao().putExtra("startName", "国贸").putExtra("startLat", 367799501).putExtra("startLon", 1073302733)
                .putExtra("endName", "北京站").putExtra("endLat", 367749126).putExtra("endLon", 1072992154);
        ActivityController<RouteGuideActivity> guide = guide(Robolectric.buildActivity(RouteEntranceActivity.class, trip).setup(),
                R.id.route_guide_layout, RouteGuideActivity.class);
        RingProgressView panel = guide.get().findViewById(R.id.guide_eeye);
        fixesUntil(guide.get(), 39.90851, 116.45912, panel::isShown); // 440 m before the 限速60
        assertEquals(60, panel.getDrawable().getLevel());
        assertEquals(List.of("39.908,116.454"), eyeIcons(guide.get()));
        fixesUntil(guide.get(), 39.90792, 116.45575, () -> counted(panel) > 1); // 150 m before it
        assertEquals(440 - 150, counted(panel), 20);
        fixesUntil(guide.get(), 39.90733, 116.45238, () -> !panel.isShown()); // past it
        assertEquals(List.of(), eyeIcons(guide.get()));
        fixesUntil(guide.get(), 39.90674, 116.44901, panel::isShown); // 260 m before the 闯红灯
        assertEquals(1, panel.getDrawable().getLevel());
        assertEquals(List.of("39.906,116.446"), eyeIcons(guide.get()));
        fixesUntil(guide.get(), 39.90556, 116.44227, () -> !panel.isShown()); // past it
        assertEquals(List.of(), eyeIcons(guide.get()));
        guide.pause().stop().destroy();
    }

    @Test
    public void aTripToAPlaceOffItsRoadArrivesOnTheRoadBesideIt() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9089, 116.4605);
        // 国贸 → 西单大悦城, 40 m west of 西单北大街: 150 m before it the parkings there are told; at it the car is put on the road
        Intent trip = toGuomao().putExtra("startName", "国贸").putExtra("startLat", 367799501).putExtra("startLon", 1073302733)
                .putExtra("endName", "西单大悦城").putExtra("endLat", 367824384).putExtra("endLon", 1072491725);
        ActivityController<RouteGuideActivity> guide = guide(Robolectric.buildActivity(RouteEntranceActivity.class, trip).setup(),
                R.id.route_guide_layout, RouteGuideActivity.class);
        ShadowTtsEngine.heard.clear();
        fixesUntil(guide.get(), 39.9115, 116.3746, () -> ShadowTtsEngine.heard.stream().anyMatch(s -> s.startsWith("在目的地周边找到")));
        fixesUntil(guide.get(), 39.9115, 116.3728, () -> shadowOf(guide.get()).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast(hub.getString(R.string.already_arrive_destination)));
        assertEquals(ParkingNearByActivity.class.getName(), shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
        guide.pause().stop().destroy();
    }

    @Test
    public void leavingTheRouteGetsANewRouteFromTheCarToTheSameEnd() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        ShadowTtsEngine.heard.clear();
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        TextView left = guide.get().findViewById(R.id.SimpleGuide_Text);
        // 2.4 km north of 长安街: the way on is asked for, and a route from there to 国贸 comes
        fixesUntil(guide.get(), 39.9290, 116.3869, () -> "6.6".equals(left.getText().toString()));
        assertEquals("6.6", left.getText().toString());
        assertTrue(ShadowToast.showedToast(hub.getString(R.string.reroute_calc_success)));
        FromLauncher.idleUntil(() -> ShadowTtsEngine.heard.contains("路线重新规划"));
        assertTrue(ShadowTtsEngine.heard.contains("请沿路线行驶"));
        assertTrue(ShadowTtsEngine.heard.contains("路线重新规划"));
        // and on to the end
        String arrived = hub.getString(R.string.already_arrive_destination);
        fixesUntil(guide.get(), 39.9089, 116.4605, () -> ShadowToast.showedToast(arrived));
        assertTrue(ShadowToast.showedToast(arrived));
        guide.pause().stop().destroy();
    }

    @Test
    public void leavingTheRouteAfterItsViaPointGetsANewRouteToTheEndNotBackToIt() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        // 添加途经点: 北京站, found by the picker's search
        ActivityController<RouteEntranceActivity> entrance = Robolectric.buildActivity(RouteEntranceActivity.class, toGuomao()).setup();
        tapShown(entrance.get().findViewById(R.id.approach_add_btn_default));
        tapShown(entrance.get().findViewById(R.id.approach_text_first));
        ShadowActivity.IntentForResult picking = shadowOf(entrance.get()).getNextStartedActivityForResult();
        RouteSelectPoiActivity picker = Robolectric.buildActivity(RouteSelectPoiActivity.class, picking.intent).setup().get();
        tapShown(picker.findViewById(R.id.search_edit_text));
        ((EditText) picker.findViewById(R.id.search_bar_content_et)).setText("北京站");
        tapShown(picker.findViewById(R.id.search_bar_search_btn));
        SearchResultActivity found = FromLauncher.next(picker, SearchResultActivity.class);
        ListView rows = found.findViewById(R.id.search_listview);
        tapShown(rows.getChildAt(rows.getHeaderViewsCount()));
        RouteSearchMapActivity map = FromLauncher.next(found, RouteSearchMapActivity.class);
        tapShown(DataBindingUtil.<FragmentRoutePopupBinding>getBinding(((ViewGroup) map.findViewById(R.id.popup_view)).getChildAt(0)).iconImage);
        shadowOf(entrance.get()).receiveResult(picking.intent, shadowOf(picker).getResultCode(), null);
        assertEquals("北京站", ((TextView) entrance.get().findViewById(R.id.approach_text_first)).getText().toString());
        ActivityController<RouteGuideActivity> guide = guide(entrance, R.id.route_guide_layout, RouteGuideActivity.class);
        TextView left = guide.get().findViewById(R.id.SimpleGuide_Text);
        TextView nextRoad = guide.get().findViewById(R.id.next_road_textview);
        // 2.2 km before 北京站, 1.8 km before 国贸 past it, then 2.4 km north: the new route goes from there to 国贸, not back to 北京站
        fixesUntil(guide.get(), 39.9051, 116.4012, () -> "2.2".equals(left.getText().toString()));
        assertEquals(List.of("北京站"), viaMarkers(guide.get()));
        fixesUntil(guide.get(), 39.9052, 116.4400, () -> "1.8".equals(left.getText().toString()));
        assertEquals(List.of(), viaMarkers(guide.get())); // passed: its marker is off the guide map
        fixesUntil(guide.get(), 39.9268, 116.4400, () -> "2.6".equals(left.getText().toString()));
        assertTrue(ShadowToast.showedToast(hub.getString(R.string.reroute_calc_success)));
        assertEquals("国贸", nextRoad.getText().toString());
        assertEquals("2.6", left.getText().toString());
        guide.pause().stop().destroy();
    }

    @Test
    public void anotherPlanChosenOnTheWayGivesItsRouteAndTheParkingsNearTheEndStillCome() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        ShadowTtsEngine.heard.clear();
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        TextView left = guide.get().findViewById(R.id.SimpleGuide_Text);
        fixesUntil(guide.get(), 39.9074, 116.3869, () -> "6.3".equals(left.getText().toString()));
        // the menu's 重新规划方式: 最短距离
        tapShown(guide.get().findViewById(R.id.show_layer));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.short_distance_radio));
        String rerouted = hub.getString(R.string.reroute_calc_success);
        FromLauncher.idleUntil(() -> ShadowToast.showedToast(rerouted));
        assertTrue(ShadowToast.showedToast(rerouted));
        assertEquals(6300, RouteGuideBusiness.getAllRouteInfo(2).getDistance(), 100);
        // at the end: the parkings there are told and open
        fixesUntil(guide.get(), 39.9089, 116.4605, () -> shadowOf(guide.get()).peekNextStartedActivity() != null);
        assertEquals(ParkingNearByActivity.class.getName(), shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowTtsEngine.heard.stream().anyMatch(s -> s.startsWith("在目的地周边找到")));
        guide.pause().stop().destroy();
    }

    @Test
    public void aTrackTickedInTheGuidesDialogRecordsTheWayOnAndIsListedWhenUnticked() throws Exception {
        // the app starts afresh, without an earlier test's location client (which hears no fix here)
        Field started = AMapLocationManager.class.getDeclaredField("instance");
        started.setAccessible(true);
        started.set(null, null);
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        // the menu's 重新规划方式: 记录轨迹 ticked, a fix where the car stands, then on along 长安街, a fix every 170 m
        tapShown(guide.get().findViewById(R.id.show_layer));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.track_point_check));
        ShadowDialog.getLatestDialog().onBackPressed();
        AMapLocationManager client = AMapLocationManager.getInstance();
        Location ticked = client.getLastLocation(); // the client, just started, may have missed the hub's fix, or hold it back
        fixesUntil(guide.get(), 39.9073, 116.3752, () -> client.getLastLocation() != ticked && client.getLastLocation().getLongitude() > 116);
        for (int i = 1; i <= 4; i++) {
            double before = client.getLastLocation() == null ? 0 : client.getLastLocation().getLongitude();
            fixesUntil(guide.get(), 39.9073, 116.3752 + 0.002 * i,
                    () -> client.getLastLocation() != null && client.getLastLocation().getLongitude() > before + 0.001);
        }
        // opened again, the box is ticked; unticked, the 680 m are kept and 我的 → 我的轨迹 lists them first
        tapShown(guide.get().findViewById(R.id.show_layer));
        CheckBox track = ShadowDialog.getLatestDialog().findViewById(R.id.track_point_check);
        assertTrue(track.isChecked());
        Thread.sleep(1000); // the recorder keeps no trip of under a second of the device's clock; these fixes come faster than a car's
        tapShown(track);
        guide.pause().stop().destroy();
        MyUUActivity my = FromLauncher.openMy(hub);
        tapShown(my.findViewById(R.id.user_track_point));
        ListView list = FromLauncher.next(my, CollectionMyTrackActivity.class).findViewById(R.id.track_list_view);
        FromLauncher.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("长度：680m", ((TextView) list.getChildAt(0).findViewById(R.id.track_line_child_length)).getText().toString());
    }

    @Test
    public void guidanceFollowsTheFixesAndArrivalOpensTheParkingsNearTheEnd() throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // the host's disk has room (Robolectric's StatFs reports none): the app keeps its files in its own storage
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, StartupActivityTest.nextScreen(start)).setup().get();
        gpsFix(hub, 39.9073, 116.3752);
        ShadowTtsEngine.heard.clear();

        RouteEntranceActivity entrance = Robolectric.buildActivity(RouteEntranceActivity.class, toGuomao()).setup().get();
        entrance.findViewById(R.id.route_calc_car_radio).performClick();
        tapShown(entrance.findViewById(R.id.route_calc_btn));
        ActivityController<RouteDriveAllRouteActivity> routesScreen = Robolectric
                .buildActivity(RouteDriveAllRouteActivity.class, next(entrance)).setup();
        RouteDriveAllRouteActivity routes = routesScreen.get();
        // 导航, tapped where it shows: with the GPS switched off guidance asks for it first
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tapShown(routes.findViewById(R.id.route_guide_layout));
        assertNull(shadowOf(routes).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tapShown(routes.findViewById(R.id.route_guide_layout));
        Intent guideIntent = next(routes);
        assertEquals(RouteGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        ActivityController<RouteGuideActivity> guideScreen = Robolectric.buildActivity(RouteGuideActivity.class, guideIntent).setup();
        RouteGuideActivity guide = guideScreen.get();

        // a kilometre on along 长安街
        TextView nextRoad = guide.findViewById(R.id.next_road_textview);
        TextView distance = guide.findViewById(R.id.SimpleGuide_Text);
        fixesUntil(guide, 39.9074, 116.3869, () -> "6.3".equals(distance.getText().toString()));
        assertEquals("国贸", nextRoad.getText().toString());
        assertEquals("6.3", distance.getText().toString());
        // and speaks the way to its next guide point
        FromLauncher.idleUntil(() -> ShadowTtsEngine.heard.contains("前方6.3km路口"));
        assertTrue(ShadowTtsEngine.heard.contains("前方6.3km路口"));
        // the time left: 6.3 km at the guide's 40 km/h (posted to the UI thread after the distance)
        TextView time = guide.findViewById(R.id.RestInfoActor_Text_time);
        FromLauncher.idleUntil(() -> "00:09".equals(time.getText().toString()));
        assertTrue(time.isShown());
        assertEquals("00:09", time.getText().toString());
        // the device is turned: the screen lays itself out anew and shows the guide it has
        RuntimeEnvironment.setQualifiers("+land");
        guideScreen.configurationChange(app.getResources().getConfiguration());
        assertEquals("6.3", ((TextView) guide.findViewById(R.id.SimpleGuide_Text)).getText().toString());

        // at the end
        fixesUntil(guide, 39.9089, 116.4605, () -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent arrived = shadowOf(guide).getNextStartedActivity();
        assertEquals(ParkingNearByActivity.class.getName(), arrived.getComponent().getClassName());
        assertTrue(arrived.getBooleanExtra("isArrive", false));
        ParkingNearByActivity parkings = Robolectric.buildActivity(ParkingNearByActivity.class, arrived).setup().get();
        ListView list = parkings.findViewById(R.id.parking_nearby_list);
        assertEquals("1.国贸商城停车场", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.name_textview)).getText().toString());
        // the guide screens close, and hear no more of guidance
        guideScreen.pause().stop().destroy();
        routesScreen.pause().stop().destroy();
    }

    /** 距离最短 on the plans, then 导航: a kilometre on along 长安街 the guide's map has followed the car, as on 推荐路线. */
    @Test
    public void theGuidesMapFollowsTheCarOnAPlanOtherThanTheRecommendedOne() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        ActivityController<RouteEntranceActivity> entrance = Robolectric.buildActivity(RouteEntranceActivity.class, toGuomao()).setup();
        entrance.get().findViewById(R.id.route_calc_car_radio).performClick();
        tapShown(entrance.get().findViewById(R.id.route_calc_btn));
        RouteDriveAllRouteActivity routes = FromLauncher.next(entrance.get(), RouteDriveAllRouteActivity.class);
        tapShown(routes.findViewById(R.id.calc_model_short_dis_layout));
        tapShown(routes.findViewById(R.id.route_guide_layout));
        ActivityController<RouteGuideActivity> guide = Robolectric.buildActivity(RouteGuideActivity.class,
                FromLauncher.started(routes, RouteGuideActivity.class)).setup().windowFocusChanged(true);
        MapView map = guide.get().getMapView();
        TextView left = guide.get().findViewById(R.id.SimpleGuide_Text);
        fixesUntil(guide.get(), 39.9074, 116.3869, () -> "6.3".equals(left.getText().toString()));
        PointF car = map.drawParams.toScreen(guide.get().getLocationOverlay().getCarPosition(), null);
        assertTrue(car + " at 1:" + map.drawParams.scaleLevel, car.x >= 0 && car.x <= map.getWidth() && car.y >= 0 && car.y <= map.getHeight());
        guide.pause().stop().destroy();
    }

    /** The ends of each line the map view holds, as degrees (lat, lon, lat, lon). */
    private static List<List<Double>> lineEnds(MapView map) throws Exception {
        Field overlays = GLSourceInfo.class.getDeclaredField("lineOverlays");
        Field graphics = LineOverlay.class.getDeclaredField("graphics");
        overlays.setAccessible(true);
        graphics.setAccessible(true);
        List<List<Double>> ends = new ArrayList<>();
        for (Object overlay : (List<?>) overlays.get(map.glView.sourceInfo)) {
            for (Object graphic : (List<?>) graphics.get(overlay)) {
                LineGraphic line = (LineGraphic) graphic;
                GeoPoint a = line.getPoint(0), b = line.getPoint(line.getPointCount() - 1);
                // to 10 m
                ends.add(List.of(Math.round(a.latitude / 921.6) / 1e4, Math.round(a.longitude / 921.6) / 1e4,
                        Math.round(b.latitude / 921.6) / 1e4, Math.round(b.longitude / 921.6) / 1e4));
            }
        }
        return ends;
    }

    /** From the launcher at 国贸: a found place's 到这去 → 驾车 → 路线规划 → 导航; the plans map and the guide map hold the drive line from the car to the place. */
    @Test
    public void theDriveLineRunsFromTheCarToThePlaceOnThePlansAndTheGuideMaps() throws Exception {
        SearchAreaResultMapActivity place = SearchPlaceDetailTest.foundOnMap("故宫博物院").get();
        gpsFix(place, 39.9087, 116.4609);
        FromLauncher.idleUntil(() -> com.uu.uunavi.biz.location.LocationManager.getInstance().getLastLocation().getLongitude() > 116.46);
        tapShown(place.findViewById(R.id.popup_set_destination));
        RouteEntranceActivity entrance = FromLauncher.next(place, RouteEntranceActivity.class);
        tapShown(entrance.findViewById(R.id.route_calc_car_radio));
        tapShown(entrance.findViewById(R.id.route_calc_btn));
        ActivityController<RouteDriveAllRouteActivity> plans = Robolectric.buildActivity(RouteDriveAllRouteActivity.class,
                FromLauncher.started(entrance, RouteDriveAllRouteActivity.class)).setup().windowFocusChanged(true);
        List<List<Double>> line = List.of(List.of(39.9087, 116.4609, 39.9163, 116.3972));
        assertEquals(line, lineEnds(plans.get().getMapView()));
        tapShown(plans.get().findViewById(R.id.route_guide_layout));
        ActivityController<RouteGuideActivity> guide = Robolectric.buildActivity(RouteGuideActivity.class,
                FromLauncher.started(plans.get(), RouteGuideActivity.class)).setup().windowFocusChanged(true);
        assertEquals(line, lineEnds(guide.get().getMapView()));
        guide.pause().stop().destroy();
        plans.pause().stop().destroy();
    }

    /** Both ends of the line (lat, lon, lat, lon) in the map's shown area, the line across half the map or more: not a dot in a map of the country. */
    private static void showsTheWholeLine(MapView map, List<Double> ends) {
        PointF start = map.drawParams.toScreen(new GeoPoint((int) (ends.get(0) * 9216000), (int) (ends.get(1) * 9216000)), null);
        PointF end = map.drawParams.toScreen(new GeoPoint((int) (ends.get(2) * 9216000), (int) (ends.get(3) * 9216000)), null);
        String shown = start + " " + end + " at 1:" + map.drawParams.scaleLevel;
        for (PointF p : List.of(start, end)) {
            assertTrue(shown, p.x >= 0 && p.x <= map.getWidth() && p.y >= 0 && p.y <= map.getHeight());
        }
        assertTrue(shown, start.x - end.x >= map.getWidth() / 2);
    }

    /** From the launcher, the hub, then at 国贸 北京西站's 到这去 → 驾车 → 路线规划: the plans map shows both ends of the 12 km line, at a scale of its size; so does the guide's overview (导航, then its mode switch). */
    @Test
    public void thePlansMapShowsTheWholeDriveLineAtAScaleOfItsSize() throws Exception {
        ActivityController<MainActivity> hub = FromLauncher.hubPage();
        ActivityController<SearchAreaResultMapActivity> place = SearchPlaceDetailTest.foundOnMap("北京西站");
        gpsFix(place.get(), 39.9087, 116.4609);
        FromLauncher.idleUntil(() -> com.uu.uunavi.biz.location.LocationManager.getInstance().getLastLocation().getLongitude() > 116.46);
        tapShown(place.get().findViewById(R.id.popup_set_destination));
        RouteEntranceActivity entrance = FromLauncher.next(place.get(), RouteEntranceActivity.class);
        tapShown(entrance.findViewById(R.id.route_calc_car_radio));
        tapShown(entrance.findViewById(R.id.route_calc_btn));
        ActivityController<RouteDriveAllRouteActivity> plans = Robolectric.buildActivity(RouteDriveAllRouteActivity.class,
                FromLauncher.started(entrance, RouteDriveAllRouteActivity.class)).setup().windowFocusChanged(true);
        gpsFix(plans.get(), 39.9087, 116.4609);
        List<Double> ends = lineEnds(plans.get().getMapView()).get(0);
        showsTheWholeLine(plans.get().getMapView(), ends);
        tapShown(plans.get().findViewById(R.id.route_guide_layout));
        ActivityController<RouteGuideActivity> guide = Robolectric.buildActivity(RouteGuideActivity.class,
                FromLauncher.started(plans.get(), RouteGuideActivity.class)).setup().windowFocusChanged(true);
        gpsFix(guide.get(), 39.9087, 116.4609);
        gpsFix(guide.get(), 39.9087, 116.4609);
        tapShown(guide.get().findViewById(R.id.guide_switch_btn));
        showsTheWholeLine(guide.get().getMapView(), ends); // the car stands at the line's start
        guide.pause().stop().destroy();
        plans.pause().stop().destroy();
        place.pause().stop().destroy();
        hub.pause().stop().destroy();
    }

    /** The overlays of the given kind on the guide's map, each with the places it shows. */
    private static List<Integer> layer(RouteGuideActivity guide, Class<? extends ItemizedOverlay<?>> kind) {
        List<Integer> places = new ArrayList<>();
        for (Overlay overlay : guide.getMapView().getOverlays()) {
            if (kind.isInstance(overlay)) places.add(((ItemizedOverlay<?>) overlay).getItemCount());
        }
        return places;
    }

    @Test
    public void theMenusMarkAndDestinationBoxesShowOrHideTheirPlacesOnTheGuidesMapAndKeepTheirStates() throws Exception {
        MainActivity hub = FromLauncher.hub();
        // a mark: the hub's park panel at 国贸, a parking's page, 收藏, 保存
        gpsFix(hub, 39.9087, 116.4608);
        FromLauncher.idleUntil(() -> com.uu.uunavi.biz.location.LocationManager.getInstance().getLastLocation() != null);
        tapShown(hub.findViewById(R.id.main_park_btn));
        ListView parks = hub.findViewById(R.id.main_park_list);
        FromLauncher.idleUntil(() -> CellAskLifeQuestionTest.shownRow(parks, "国贸商城停车场") != null);
        tapShown(CellAskLifeQuestionTest.shownRow(parks, "国贸商城停车场").findViewById(R.id.nameSearchResultDetail));
        ParkDetailActivity park = FromLauncher.next(hub, ParkDetailActivity.class);
        tapShown(park.findViewById(R.id.title_collect_btn));
        tapShown(FromLauncher.next(park, CollectionMarkPointEditActivity.class).findViewById(R.id.common_title_right_textview));
        // a history destination: a trip guided to 国贸's end
        gpsFix(hub, 39.9073, 116.3752);
        ActivityController<RouteGuideActivity> arriving = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        fixesUntil(arriving.get(), 39.9089, 116.4605, () -> ShadowToast.showedToast(hub.getString(R.string.already_arrive_destination)));
        arriving.pause().stop().destroy();

        // the next trip shows the mark; the menu's 重新规划方式: 显示历史目的地 ticked, 显示标注点 unticked
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        assertEquals(List.of(1), layer(guide.get(), MarkPointOverlayBo.class));
        assertEquals(List.of(), layer(guide.get(), TrackPointOverlayBo.class));
        tapShown(guide.get().findViewById(R.id.show_layer));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.history_destination_check));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.mark_point_check));
        assertEquals(List.of(1), layer(guide.get(), TrackPointOverlayBo.class));
        assertEquals(List.of(), layer(guide.get(), MarkPointOverlayBo.class));
        guide.pause().stop().destroy();
        // the next trip's menu shows the boxes as they were left
        ActivityController<RouteGuideActivity> after = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        tapShown(after.get().findViewById(R.id.show_layer));
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.history_destination_check)).isChecked());
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.mark_point_check)).isChecked());
        after.pause().stop().destroy();
    }

    /** 我的 → 设置 → 音量设置: the voice's row, 返回; then the voice that a guided trip's next words are spoken in. */
    private static String guidanceVoiceAfterChoosing(MainActivity hub, int voiceRow) throws Exception {
        MyUUActivity my = FromLauncher.openMy(hub);
        tapShown(my.findViewById(R.id.setting_btn));
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        tapShown(settings.findViewById(R.id.app_setting_volume_layout));
        SettingVolumeActivity volume = FromLauncher.next(settings, SettingVolumeActivity.class);
        tapShown(volume.findViewById(voiceRow));
        tapShown(volume.findViewById(R.id.common_title_back));
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        ShadowTtsEngine.heard.clear();
        fixesUntil(guide.get(), 39.9074, 116.3869, () -> ShadowTtsEngine.heard.contains("前方6.3km路口"));
        guide.pause().stop().destroy();
        return ShadowTtsEngine.voice;
    }

    @Test
    public void theVoiceChosenInTheVolumeSettingsSpeaksTheGuidance() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        assertTrue(guidanceVoiceAfterChoosing(hub, R.id.voice_mute_sound_type_yueyu).endsWith("Resource_ANDROID_YY.irf"));
        gpsFix(hub, 39.9073, 116.3752);
        assertTrue(guidanceVoiceAfterChoosing(hub, R.id.voice_mute_sound_type_normal).endsWith("Resource_ANDROID.irf"));
    }

    /** 我的 → 设置 → 地图设置, as the hub opens it. */
    private static SettingMapActivity mapSettings(MainActivity hub) throws Exception {
        MyUUActivity my = FromLauncher.openMy(hub);
        tapShown(my.findViewById(R.id.setting_btn));
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        tapShown(settings.findViewById(R.id.app_setting_map_layout));
        return FromLauncher.next(settings, SettingMapActivity.class);
    }

    @Test
    public void theMapSettingsLayerBoxesAndTheGuidesMenuSwitchTheSameLayers() throws Exception {
        MainActivity hub = FromLauncher.hub();
        gpsFix(hub, 39.9073, 116.3752);
        // 地图设置: 显示标注点 unticked
        SettingMapActivity settings = mapSettings(hub);
        tapShown(settings.findViewById(R.id.setting_map_mark_point_box));
        tapShown(settings.findViewById(R.id.common_title_back));
        // a guided trip's map has no mark layer and its menu shows the box unticked; there 显示历史目的地 ticked
        ActivityController<RouteGuideActivity> guide = guide(R.id.route_guide_layout, RouteGuideActivity.class);
        assertEquals(List.of(), layer(guide.get(), MarkPointOverlayBo.class));
        tapShown(guide.get().findViewById(R.id.show_layer));
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.mark_point_check)).isChecked());
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.history_destination_check));
        guide.pause().stop().destroy();
        // 地图设置 shows it ticked
        assertTrue(((CheckBox) mapSettings(hub).findViewById(R.id.setting_map_check_point_box)).isChecked());
    }
}
