/*
 * Runs the route editor against the local test server and Robolectric shadows. Each test first
 * resets shared singletons (session, user preferences, route plans and, by reflection, the
 * location client), marks the network as connected Wi-Fi, and may feed a GPS fix. It then builds
 * RouteEditorActivity from an intent whose PoiItem is the end point and follows the screens it
 * starts. Helpers build the editor the way a place's bubble does, push GPS fixes until the
 * location client accepts one, and read the account's history straight from the server over HTTP.
 * The singletons outlive each test's activities, so the resets must come before the editor is
 * built.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.common.ExtraKeys;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * A place's "navigate" opens the route editor, which plans the drive route to it and shows the route map; guidance
 * arrives there, and "my" page lists the end among the history destinations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteEditorActivityTest {

    /**
     * Unlike editorTo, this intent adds type "navi" and no calculate button is tapped. Building
     * the activity and idling the looper are enough to get a path and the route map screen.
     */
    @Test
    public void plansTheDriveRouteToThePlace() {
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        // The plans are reset before the origin is set, so nothing left by an earlier test
        // remains. The end, 39.95/116.45, lies 0.05° north and east of this origin.
        RouteManager.getInstance().resetPrimarySecondary();
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));
        // the device is online over Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEditorActivity.class)
                .putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE)
                .putExtra("poiItem", new PoiItem("", new LatLonPoint(39.95, 116.45), "Tiantan", ""))
                .putExtra("type", "navi");
        RouteEditorActivity editor = Robolectric.buildActivity(RouteEditorActivity.class, intent).setup().get();
        // Runs the work the editor posted during setup, which is where the route is planned.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tiantan", RouteManager.getInstance().getSecondaryPlan().getParkingName());
        AMapNaviPath path = AMapNavi.getInstance(editor).getNaviPath();
        // Compared within 1e-9, so the path must end at the PoiItem's latitude itself.
        assertEquals(39.95, path.getEndPoint().getLatitude(), 1e-9);
        assertEquals(RouteDriveAllMap.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no fix yet the city is unknown: a bus route asked in the editor says so and leaves no wait dialog open. */
    @Test
    public void aBusRouteWithTheCityUnknownLeavesNoWaitDialogOpen() throws Exception {
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        RouteManager.getInstance().resetPrimarySecondary();
        RouteManager.getInstance().getPrimaryPlan().setLocation(new NaviLatLng(39.90, 116.40));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a fresh start: the location client has heard no fix
        Field started = AMapLocationManager.class.getDeclaredField("instance");
        started.setAccessible(true);
        // Clearing the static field drops the client an earlier test left behind. The editor then
        // meets a location client that has heard no fix, so the current city is unknown.
        started.set(null, null);
        RouteEditorActivity editor = editorTo("Tiantan", 39.95, 116.45);
        tapShown(editor.findViewById(R.id.route_calc_bus_radio));
        tapShown(editor.findViewById(R.id.route_calc_btn));
        assertEquals("无法获取当前城市信息，算路失败", ShadowToast.getTextOfLatestToast());
        // getLatestDialog must be non-null here; the test expects a wait dialog to have been shown
        // and then dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The device's GPS fix, given as the host does, until the app's location client reports it (not a failed try, which it also keeps). */
    private static void gpsFix(double lat, double lon) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Without the provider enabled, the shadow LocationManager would not deliver the simulated
        // fixes to listeners.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // each test is a fresh start of the app: the location client an earlier test's app made hears no fix here
        Field started = AMapLocationManager.class.getDeclaredField("instance");
        started.setAccessible(true);
        started.set(null, null);
        // Stops as soon as the client holds a fix with error code 0; a kept fix with any other
        // code is tried again. At most 40 rounds run, each with 500 ms of looper time plus 50 ms
        // of real sleep for work on other threads. If no fix is ever accepted, the method returns
        // without failing.
        for (int i = 0; i < 40 && (AMapLocationManager.getInstance().getLastLocation() == null
                || AMapLocationManager.getInstance().getLastLocation().getErrorCode() != 0); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            // The fix is dated now on both the wall clock and the elapsed-time clock, rather than
            // left at zero.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    /**
     * Without the "type" extra the editor only fills in the end and waits for the calculate
     * button.
     */
    private static RouteEditorActivity editorTo(String name, double lat, double lon) {
        // as a place's bubble opens the editor with the place as the end
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteEditorActivity.class)
                .putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE)
                .putExtra("poiItem", new PoiItem("", new LatLonPoint(lat, lon), name, ""));
        return Robolectric.buildActivity(RouteEditorActivity.class, intent).setup().get();
    }

    @Test
    public void aRouteSetInTheEditorCalculatesAndItsMapOpensNavigation() throws Exception {
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        gpsFix(39.90, 116.40);

        // an end a few metres from where the device is is refused
        AMapLocation here = AMapLocationManager.getInstance().getLastLocation();
        // 0.0002° of latitude is about 22 m north of the fix, close enough to be refused as too
        // near.
        RouteEditorActivity near = editorTo("Here", here.getLatitude() + 0.0002, here.getLongitude());
        near.findViewById(R.id.route_calc_btn).performClick();
        assertEquals(near.getString(R.string.destination_too_shot), ShadowToast.getTextOfLatestToast());
        // The refusal starts no route map screen.
        assertNull(shadowOf(near).getNextStartedActivity());

        RouteEditorActivity editor = editorTo("Tiantan", 39.95, 116.45);
        editor.findViewById(R.id.route_calc_btn).performClick();
        // Idling runs the planning work, so the path exists before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.95, AMapNavi.getInstance(editor).getNaviPath().getEndPoint().getLatitude(), 1e-9);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(RouteDriveAllMap.class.getName(), next.getComponent().getClassName());

        ActivityController<RouteDriveAllMap> mapPage = Robolectric.buildActivity(RouteDriveAllMap.class, next).setup();
        RouteDriveAllMap map = mapPage.get();
        // paused and resumed (under a dialog), the map still hears the route a plan's tab asks for
        mapPage.pause().resume();
        // A tab's request is answered on the main looper. Its path then appears under key 2 in the
        // route manager's path map.
        map.findViewById(R.id.shortest_distance_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(RouteManager.getInstance().getPathMap().get(2));
        map.findViewById(R.id.route_demo_guide_layout).performClick();
        assertEquals(EmulatorNaviActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        map.findViewById(R.id.route_detail_layout).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(RouteDriveDetailListActivity.class.getName(), detail.getComponent().getClassName());
        // The detail list is built from the intent the map started, so it shows the same planned
        // path.
        ListView guides = Robolectric.buildActivity(RouteDriveDetailListActivity.class, detail).setup().get()
                .findViewById(R.id.drive_route_detail_list);
        // one leg, straight to the end: one guide
        assertEquals(1, guides.getAdapter().getCount());
        map.findViewById(R.id.route_guide_layout).performClick();
        assertEquals(NaviActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guidanceArrivesAndMyPageListsTheEndAmongTheHistoryDestinations() throws Exception {
        MainActivity hub = FromLauncher.hub();
        ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        gpsFix(39.90, 116.40);
        RouteEditorActivity editor = editorTo("Tiantan", 39.95, 116.45);
        editor.findViewById(R.id.route_calc_btn).performClick();
        RouteDriveAllMap map = FromLauncher.next(editor, RouteDriveAllMap.class);
        map.findViewById(R.id.route_guide_layout).performClick();
        FromLauncher.next(map, NaviActivity.class);

        // the device reports its position at the end until guidance has arrived and (on a worker thread) saved the end
        for (int i = 0; i < 100 && SyncDao.loadRecord(55).getDests().stream().noneMatch(d -> "Tiantan".equals(d.getName())); i++) {
            FromLauncher.fixAt(editor, 39.95, 116.45);
            Thread.sleep(100);
        }
        MyUUActivity my = FromLauncher.openMy(hub);
        my.findViewById(R.id.history_dest_layout).performClick();
        ListView dests = FromLauncher.next(my, CollectionMyDestActivity.class).findViewById(R.id.dest_history_list_view);
        FromLauncher.idleUntil(() -> dests.getAdapter() != null && dests.getAdapter().getCount() > 0);
        // The adapter's items are FavoriteDestination objects, so names are compared directly,
        // with no rows inflated.
        assertTrue(java.util.stream.IntStream.range(0, dests.getAdapter().getCount())
                .anyMatch(i -> "Tiantan".equals(((FavoriteDestination) dests.getAdapter().getItem(i)).getName())));
    }

    @Test
    public void aPlaceFoundBySearchIsPickedByTheShownControlOnItsMap() throws Exception {
        FromLauncher.hub();
        RouteEditorActivity editor = editorTo("Tiantan", 39.95, 116.45);
        tapShown(editor.findViewById(R.id.end_layout));
        // This is kept so its intent can be passed back when the picker's result is delivered by
        // hand below.
        ShadowActivity.IntentForResult picking = shadowOf(editor).getNextStartedActivityForResult();
        RouteSelectPoiActivity picker = Robolectric.buildActivity(RouteSelectPoiActivity.class, picking.intent).setup().get();
        tapShown(picker.findViewById(R.id.search_edit_text));
        ((EditText) picker.findViewById(R.id.search_bar_content_et)).setText("北京站");
        tapShown(picker.findViewById(R.id.search_bar_search_btn));
        SearchResultActivity found = FromLauncher.next(picker, SearchResultActivity.class);
        ListView rows = found.findViewById(R.id.search_listview);
        // The first row after any header views is the first search result.
        tapShown(rows.getChildAt(rows.getHeaderViewsCount()));
        RouteSearchMapActivity map = FromLauncher.next(found, RouteSearchMapActivity.class);

        // the first result's popup: its pick control shows its art (before: a blank square), the disabled 确定 no word
        FragmentRoutePopupBinding popup = DataBindingUtil.getBinding(((ViewGroup) map.findViewById(R.id.popup_view)).getChildAt(0));
        assertNotNull(popup.iconImage.getDrawable());
        // A text colour with alpha 0 is fully transparent, which is how "no word" on the disabled
        // button is checked.
        assertEquals(0, Color.alpha(popup.actionText.getCurrentTextColor()));
        tapShown(popup.iconImage);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code is handed to the editor by hand, with no data intent.
        shadowOf(editor).receiveResult(picking.intent, shadowOf(picker).getResultCode(), null);
        assertEquals("北京站", ((TextView) editor.findViewById(R.id.end_text)).getText().toString());
    }

    /** The account's history destinations as the server keeps them (asked with the app's token). */
    private static String historyOnServer() {
        // Any failure yields "", so a polling caller keeps waiting instead of throwing.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.baseUrl() + "/histories/dests").openConnection();
            // Sent as "token <secret>", using the secret the account module holds after login.
            c.setRequestProperty("Authorization", "token " + AccountModule.getInstance().getSecret());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aLoggedInRoutesEndReachesTheServerAndAnotherLoginOfTheAccountListsIt() throws Exception {
        MainActivity hub = FromLauncher.login("80000005", "uu123456");
        ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        gpsFix(39.90, 116.40);
        RouteEditorActivity editor = editorTo("王府井百货大楼", 39.9141, 116.4109);
        editor.findViewById(R.id.route_calc_btn).performClick();
        FromLauncher.next(editor, RouteDriveAllMap.class);
        FromLauncher.idleUntil(() -> historyOnServer().contains("王府井百货大楼"));
        // The server's body is the assertion message, so a failure shows what the server actually
        // held.
        assertTrue(historyOnServer(), historyOnServer().contains("王府井百货大楼"));

        // as another install of the account: logging out empties the history here, and the login asks the server for it
        FromLauncher.login("80000005", "uu123456");
        RouteEditorActivity again = editorTo("天坛", 39.8822, 116.4066);
        // The second login's editor reads its history list from what that login fetched.
        ListView history = again.findViewById(R.id.history_list_view);
        // the row and the list's "clear" footer
        FromLauncher.idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        // Row 0 is built fresh with getView and its title read, so the check does not depend on
        // layout.
        assertEquals("王府井百货大楼", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.history_title)).getText().toString());
        // a tap on the row makes it the end, and 计算 plans the route there
        history.performItemClick(history.getChildAt(0), 0, 0);
        // A tap on the history row replaces the editor's end, which was set to 天坛 by editorTo.
        assertEquals("王府井百货大楼", ((TextView) again.findViewById(R.id.end_text)).getText().toString());
        again.findViewById(R.id.route_calc_btn).performClick();
        FromLauncher.started(again, RouteDriveAllMap.class);
        // The tolerance is 1e-5 here, not 1e-9; the end comes from the server's history entry, not
        // the PoiItem.
        assertEquals(39.9141, AMapNavi.getInstance(again).getNaviPath().getEndPoint().getLatitude(), 1e-5);
    }
}
