/*
 * Exercises the route editing page against the local route service and follows the pages it
 * starts. calculate is the shared step: it builds CellRouteEdit, taps a travel-mode button and
 * then the plan button, and skips CellFU1 starts until another page starts. The tests check the
 * drive, bus and walk pages opened this way, the bus plan list with one plan's steps, and a whole
 * drive guidance run. That run is fed by GPS locations pushed through the shadow LocationManager.
 * RouteHistory, RouteManager and CurrentRouteState are shared static state, so each test sets its
 * start and end first.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.CurrentRouteState;
import com.uu.uunavi.uicommon.RouteHistory;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellRouteEditTest {

	/**
	 * For example, 39.9088 degrees times 9216000 is 367799500.8, and the int cast keeps 367799500.
	 */
	static PlaceInfo place(String name, double lat, double lon) {
		PlaceInfo place = new PlaceInfo();
		place.setName(name);
		// SDK 的坐标单位：1/2560 角秒
		place.setPoint(new GeoPoint((int) (lat * 9216000), (int) (lon * 9216000)));
		return place;
	}

	/** 起点天安门西、终点国贸，点“查路线”：本地服务算出驾车路线，打开驾车路线页 */
	@Test
	public void driveRouteIsCalculatedAndShown() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// Drops any earlier route result so the drive route checked below can only come from this
		// calculation.
		RouteManager.clearResult();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("国贸", 39.9088, 116.4608));
		CellRouteEdit screen = Robolectric.buildActivity(CellRouteEdit.class).setup().get();
		// The mode button is tapped before btnActionPanel so the calculation runs for the drive
		// mode.
		screen.findViewById(R.id.layoutBtn).performClick();
		screen.findViewById(R.id.btnActionPanel).performClick();

		Intent next = null;
		// Reads started intents, up to 100 rounds, until one is for CellRouteDriveRouteGuide; any
		// other start is dropped.
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellRouteDriveRouteGuide.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellRouteDriveRouteGuide.class.getName(), next.getComponent().getClassName());
		// The route kept by RouteManager must be valid and end at the name set in RouteHistory.
		assertTrue(RouteManager.getDriveRoute().isValid());
		assertEquals("国贸", RouteManager.getDriveRoute().getEndName());
		CellRouteDriveRouteGuide guide = Robolectric.buildActivity(CellRouteDriveRouteGuide.class, next).setup().get();
		// Work posted during the guide page's setup runs before checking that the page has not
		// finished itself.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!guide.isFinishing());
	}

	/** 路线编辑页点了出行方式和“开始规划”：算出后打开的路线页（公交：方案列表） */
	static Intent calculate(int mode) throws Exception {
		CellRouteEdit screen = Robolectric.buildActivity(CellRouteEdit.class).setup().get();
		// tapShown, shared with the other route tests, taps the control where it is shown rather
		// than calling performClick.
		tapShown(screen.findViewById(mode));
		tapShown(screen.findViewById(R.id.btnActionPanel));
		Intent next = null;
		// Any page other than CellFU1 ends the wait, so callers also get the bus list or the walk
		// page; if nothing else starts within 100 rounds, the last intent read, possibly null, is
		// returned.
		for (int i = 0; i < 100 && (next == null || next.getComponent().getClassName().equals(CellFU1.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		return next;
	}

	/**
	 * Collects the item titles of every CinemaMarkerOverlay on the page's map; the bus page must
	 * list its stops there, and the walk page must list none.
	 */
	private static List<String> marks(CellViewBase page) {
		List<String> titles = new ArrayList<String>();
		for (Object overlay : ((MapView) page.findViewById(R.id.UUMapVIew)).getOverlays()) {
			if (overlay instanceof CinemaMarkerOverlay) {
				for (MapOverlayItem item : ((CinemaMarkerOverlay) overlay).getItems()) {
					titles.add(item.getTitle());
				}
			}
		}
		return titles;
	}

	/** 先算驾车，再算公交、步行：公交路线页画公交方案（带站点），步行路线页画步行路线，不再是前一条路线 */
	@Test
	public void busAndWalkPagesShowTheirOwnRoute() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("国贸", 39.9088, 116.4608));
		// A drive route is computed first so the bus and walk checks show whether those pages drop
		// the earlier route.
		Intent drive = calculate(R.id.layoutBtn);
		assertEquals(CellRouteDriveRouteGuide.class.getName(), drive.getComponent().getClassName());

		// For bus, calculate returns the plan list, and the route page under it is the next
		// started intent.
		assertEquals(CellRouteBusMultyroute.class.getName(), calculate(R.id.layoutBtn2).getComponent().getClassName());
		Intent bus = nextStarted(); // the route page under the plans
		assertEquals(CellRouteBusView.class.getName(), bus.getComponent().getClassName());
		CellRouteBusView busPage = Robolectric.buildActivity(CellRouteBusView.class, bus).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// CurrentRouteState is global and must match the page just built: BUS here, WALK after the
		// walk page.
		assertEquals(CurrentRouteState.BUS, CurrentRouteState.getState());
		assertTrue(marks(busPage).toString(), marks(busPage).contains("天安门西"));

		Intent walk = calculate(R.id.layoutBtn3);
		assertEquals(CellRouteWalkView.class.getName(), walk.getComponent().getClassName());
		CellRouteWalkView walkPage = Robolectric.buildActivity(CellRouteWalkView.class, walk).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CurrentRouteState.WALK, CurrentRouteState.getState());
		// The walk page must carry no marker items, so leftover bus stops would fail this check.
		assertTrue(marks(walkPage).isEmpty());
	}

	/** 公交（天安门西到北京站）：“开始规划”列出本地服务的方案，点一个显示它的各段（步行，乘车及其各站）；列表的“路线”回到下面的路线地图页 */
	@Test
	public void busResultsListThePlansAndAPlanItsSteps() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("北京站", 39.9029, 116.4271));
		Intent list = calculate(R.id.layoutBtn2);
		assertEquals(CellRouteBusMultyroute.class.getName(), list.getComponent().getClassName());
		CellRouteBusMultyroute plans = Robolectric.buildActivity(CellRouteBusMultyroute.class, list).setup().get();
		ListView rows = (ListView) plans.findViewById(R.id.route_multyroute_listview);
		// The row texts must begin with the direct 1路 plan, its time and its walk, followed by the
		// 地铁1号线 then 1路 plan.
		assertTrue(texts(rows), texts(rows).startsWith("1. 1路|约17分钟/直达|步行370m|2. 地铁1号线>1路|"));
		tapShown(rows.getChildAt(0));
		CellRouteBusDetailRoute plan = Robolectric.buildActivity(CellRouteBusDetailRoute.class, opened(CellRouteBusDetailRoute.class)).setup().get();
		String steps = texts(plan.findViewById(R.id.routeListView));
		// The steps start with a walk to 天安门西, include the 1路 ride over 5 stops, and list the
		// stops from 天安门西 to 天安门东.
		assertTrue(steps, steps.startsWith("步行至天安门西|") && steps.contains("|1路|共5站|") && steps.contains("|天安门西|天安门东|"));
		// The top-right button finishes the plan list, and the bus route map page must be the next
		// start.
		tapShown(plans.findViewById(R.id.topBarRightButton));
		assertTrue(plans.isFinishing());
		assertEquals(CellRouteBusView.class.getName(), nextStarted().getComponent().getClassName());
		tapShown(Robolectric.buildActivity(CellRouteEdit.class).setup().get().findViewById(R.id.layoutBtn)); // 驾车 again, as the later tests start
	}

	/** 设备的GPS报来一个定位（度）；打车页的测试也用它 */
	public static void fix(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// Accuracy, wall time and elapsed realtime are all filled in so the location carries every
		// field a receiver may check for freshness.
		fix.setAccuracy(8);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
		// One second of looper time lets the posted location handling and the screen updates run
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * 驾车导航（天安门西向东到路口左转，向北到雍和宫）：沿路线的定位推进剩余距离和前方诱导，
	 * 离路口不足诱导距离时打开它的宽幅地图（路口在中间，显示到路口的距离），驶过路口后关掉，到终点时到达，终点记入历史目的地
	 */
	@Test
	public void guidanceFollowsFixesToArrival() throws Exception {
		localserver.TestServer.baseUrl();
		// ufoLocationManage is static; clearing it before the pages are built keeps an earlier
		// test's value out of this run.
		UIActivity.ufoLocationManage = null;
		Robolectric.buildActivity(MXNavi.class).setup();
		Robolectric.buildActivity(CellFU1.class).setup();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("雍和宫", 39.9470, 116.4170));
		ActivityController<CellRouteDriveRouteGuide> controller = Robolectric.buildActivity(CellRouteDriveRouteGuide.class, calculate(R.id.layoutBtn)).setup();
		CellRouteDriveRouteGuide guide = controller.get();
		// Drains intents the guide page has already started, so later reads see only starts caused
		// by the reported locations.
		while (shadowOf(guide).getNextStartedActivity() != null) {
		}
		TextView simple = (TextView) ((LinearLayout) guide.findViewById(R.id.cell_view_0972)).getChildAt(0);
		TextView rest = (TextView) guide.findViewById(R.id.RestInfoActor_Text_dist);
		// Before any location arrives, the left turn is 2.2 km ahead and 6.6 remains in total; the
		// rest view shows only the number.
		assertEquals("2.2km后 左转", simple.getText().toString());
		assertEquals("6.6", rest.getText().toString());

		// The first location east along the route leaves 1.5 km to the turn and 5.9 in total, and
		// no broader map is started yet.
		fix(39.9074, 116.4000);
		assertEquals("1.5km后 左转", simple.getText().toString());
		assertEquals("5.9", rest.getText().toString());
		assertEquals(null, shadowOf(guide).getNextStartedActivity());

		// Once within the prompt distance of the turn, the guide starts CellBroaderMap.
		fix(39.9074, 116.4147); // 200 m before the turn
		Intent broaden = shadowOf(guide).getNextStartedActivity();
		assertEquals(CellBroaderMap.class.getName(), broaden.getComponent().getClassName());
		// The guide is paused while the broader map is in front and is resumed only after the map
		// has finished.
		controller.pause();
		CellBroaderMap map = Robolectric.buildActivity(CellBroaderMap.class, broaden).setup().get();
		// The map must be centred on the turn, converted through place, whose name plays no part
		// in the compare.
		assertEquals(place("", 39.9074, 116.4170).getPoint(), ((MapView) map.findViewById(R.id.nav_broader_map)).getMapCenter());
		// 0.00117 degrees of longitude at this latitude is about 100 m, which the turn button must
		// show.
		fix(39.9074, 116.41583);
		assertEquals(" 距 离 ：100m", ((Button) map.findViewById(R.id.nav_broadmap_btn_id_turninto)).getText().toString());

		// Once past the turn, the broader map must close itself and the next prompt becomes the
		// arrival.
		fix(39.90794, 116.4170); // 60 m past the turn
		assertTrue(map.isFinishing());
		controller.resume();
		assertEquals("4.3km后 到达终点", simple.getText().toString());

		// A location exactly at 雍和宫's coordinates counts as arriving.
		fix(39.9470, 116.4170);
		assertEquals(guide.getString(R.string.arrive_destination), ShadowToast.getTextOfLatestToast());
		assertTrue(guide.isFinishing());
		assertTrue(RouteManager.getCurrentRoute() == null);
		List<PlaceInfo> kept = UserDataStore.getRecords();
		// The last record is the newest; an empty list yields null, so the compare fails with a
		// value instead of an index error.
		assertEquals("雍和宫", kept.isEmpty() ? null : kept.get(kept.size() - 1).getName());
	}
}
