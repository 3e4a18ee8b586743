/*
 * Robolectric tests for the around-search screens: the around pager, the around page opened from
 * the hub, its result list, the result map and the hotel list. Each test walks the screens as a
 * user would. It uses `started` to take the Intent one screen starts and passes that Intent to the
 * next `buildActivity`. `openFromHub` sets a GPS fix and opens the around page through the hub's
 * map tab. The public static helpers (`find`, `tap`, `markers`, `tapMarker`, `shownPage`,
 * `started`) read only the views and activities they are given, and `CellSearchNameViewPagerTest`
 * reuses `find`. Static state such as `SearchCenterCache`, `SearchSession` and
 * `UIActivity.ufoLocationManage` is reset where a test needs a fresh start.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.row;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.texts;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.hotel.CellHotelSearchListResult;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellSearchArroundViewPagerTest {

	/** 搜周边：点快捷分类“停车场”、再输入名称检索，本地服务在当前位置附近找到后都打开周边结果页 */
	@Test
	public void categoryAndNameSearchesOpenTheResults() throws Exception {
		// Runs before any activity is built, the same first step every test in these files takes.
		localserver.TestServer.baseUrl();
		// `MXNavi` is set up before the screen under test, an order every test in these files
		// keeps.
		Robolectric.buildActivity(MXNavi.class).setup();
		Location here = new Location("gps");
		here.setLatitude(39.9035);
		here.setLongitude(116.4300);
		// The fix is pushed before the pager is built, at the same coordinates `openFromHub` uses
		// for the Beijing railway station.
		LocationProvider.update(here);
		ActivityController<CellSearchArroundViewPager> controller = Robolectric.buildActivity(CellSearchArroundViewPager.class).setup();
		CellSearchArroundViewPager screen = controller.get();

		// `tap` finds the label text, then clicks the `cell_view_0880` sibling inside the label's
		// parent.
		tap(screen.findViewById(R.id.keyword_category_tb_layout), "停车场");
		// `started` advances the main looper until the page's next started Intent targets the
		// result screen, skipping starts of other screens.
		Intent results = started(screen, CellSearchArroundResult.class);
		// A category tap sends `searchType` 7, while the typed-name search below sends 6 and also
		// sets the highlight flag.
		assertEquals(7, results.getIntExtra("searchType", 0));
		assertEquals("停车场", results.getStringExtra("searchTagName"));

		// The search box is opened before text is typed and the go button is pressed.
		screen.findViewById(R.id.search).performClick();
		((EditText) screen.findViewById(R.id.search_edit)).setText("北京站");
		screen.findViewById(R.id.btn_search_go).performClick();
		results = started(screen, CellSearchArroundResult.class);
		assertEquals(6, results.getIntExtra("searchType", 0));
		assertTrue(results.getBooleanExtra("isNeedHightLight", false));
		// 关掉页面：它登记在心情与吉事引擎上的监听随之去掉
		controller.pause().stop().destroy();
	}

	/** 地图主页“周边”的搜周边页：输入名称检索，附近的地点列在页内；清空输入框后再输入检索，也列出来 */
	@Test
	public void typedSearchesListPlacesAlsoAfterTheBoxWasEmptied() throws Exception {
		CellSearchArround page = openFromHub().get();
		page.titleSearchButton.performClick();
		for (String name : new String[] { "北京站", "国贸商城停车场" }) {
			// The box is cleared before every name, so the second pass searches after the box was
			// emptied, which is the case the docstring names.
			page.clearInputButton.performClick();
			page.searchEditText.setText(name);
			page.searchButton.performClick();
			// `waitFor` polls until a row carrying the name shows up. The assert repeats the check
			// so that a timeout fails here.
			waitFor(() -> row(page.resultListView, name) != null);
			assertTrue(row(page.resultListView, name) != null);
		}
	}

	/** 地图主页“周边”的搜周边页：点分类“中餐”“超市”，打开周边结果页，列出附近的这类地点，近的在前；点第二行在地图上选中这一处，点地图按钮显示整页 */
	@Test
	public void categoriesListPlacesNearestFirst() throws Exception {
		ActivityController<CellSearchArround> around = openFromHub();
		CellSearchArround page = around.get();
		// Each entry is a category label, then two places with the first expected nearer. Only
		// their order in the joined row text is checked.
		String[][] nearestFirst = { { "中餐", "全聚德(王府井店)", "海底捞火锅(西单店)" }, { "超市", "王府井百货大楼", "三里屯太古里" } };
		for (String[] category : nearestFirst) {
			waitFor(() -> find(page.getWindow().getDecorView(), category[0]) != null);
			// The clickable cell is the label's parent. A height above 0 shows it has been laid
			// out, not just inflated.
			View cell = (View) find(page.getWindow().getDecorView(), category[0]).getParent();
			assertTrue(cell.isClickable() && cell.getHeight() > 0);
			cell.performClick();
			ActivityController<CellSearchArroundResult> shown = Robolectric.buildActivity(CellSearchArroundResult.class, started(page, CellSearchArroundResult.class)).setup();
			ListView list = shown.get().listView;
			String rows = "";
			// Rows are built from the adapter rather than the list's children, so rows scrolled
			// off screen are included too.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				rows += texts(list.getAdapter().getView(i, null, list));
			}
			// The joined text is the failure message. For example, the first place at index 10 and
			// the second at 40 passes, but a missing first place gives -1 and fails.
			assertTrue(rows, rows.indexOf(category[1]) >= 0 && rows.indexOf(category[1]) < rows.indexOf(category[2]));
			// a tap on the second place's row opens the map on that place: selected, in the middle, its bubble named
			com.solvevel.android.search.beans.PoiInfo second = (com.solvevel.android.search.beans.PoiInfo) shown.get().poiInfoList.get(1);
			// Adapter position of the second place is header count + 1. Subtracting the first
			// visible position gives its child index, e.g. one header with position 0 visible
			// gives child 2.
			tapShown(list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()));
			ActivityController<CellSearchArroundResultMap> map = Robolectric.buildActivity(CellSearchArroundResultMap.class,
					started(shown.get(), CellSearchArroundResultMap.class)).setup();
			// Runs what the map page posted on setup, such as centring, before the centre is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, map.get().selectedIndex);
			// Both coordinates are joined into one string so that a single assert needs an exact
			// match on latitude and longitude.
			assertEquals(second.getLat() + "," + second.getLon(),
					map.get().mapView.getMapCenter().getLatitude() + "," + map.get().mapView.getMapCenter().getLongitude());
			// `actorCache` is indexed like the results, so entry 1 is the bubble for the second
			// place.
			assertTrue(texts((View) map.get().actorCache.get(1)).contains(second.getName()));
			map.pause().stop().destroy();
			// the title's map button shows the whole page
			tapShown(shown.get().findViewById(R.id.rightButton));
			// The Intent from the title's map button must carry `isShowMap` true.
			assertTrue(started(shown.get(), CellSearchArroundResultMap.class).getBooleanExtra("isShowMap", false));
			// back to the around page
			shown.pause().stop().destroy();
			// Pausing and resuming the around page runs its resume path before the next category
			// is looked up.
			around.pause().resume();
		}
	}

	/** 地图主页“周边”的搜周边页：在北京站、天安门点快捷分类“公交站”，列出本地服务数据里附近的公交站，近的在前；点一行打开它的地图 */
	@Test
	public void busStopsListNearestFirstAndARowOpensItsMap() throws Exception {
		// Each entry is latitude, longitude, the nearer stop, then the farther stop.
		String[][] nearestFirst = { { "39.9035", "116.4300", "北京站东", "北京站口东" }, { "39.9087", "116.3990", "天安门东", "天安门西" } };
		for (String[] at : nearestFirst) {
			// A new around page is opened at each location, with the fix set before the hub's
			// clicks.
			CellSearchArround page = openFromHub(Double.parseDouble(at[0]), Double.parseDouble(at[1])).get();
			waitFor(() -> find(page.getWindow().getDecorView(), "公交站") != null);
			// The tappable cell `cell_view_09a4` is found inside the parent of the "公交站" label.
			tapShown(((ViewGroup) find(page.getWindow().getDecorView(), "公交站").getParent()).findViewById(R.id.cell_view_09a4));
			CellSearchArroundResult shown = Robolectric.buildActivity(CellSearchArroundResult.class, started(page, CellSearchArroundResult.class)).setup().get();
			String rows = texts(shown.listView);
			assertTrue(rows, rows.indexOf(at[2]) >= 0 && rows.indexOf(at[2]) < rows.indexOf(at[3]));
			tapShown(shownRow(shown.listView, at[2]));
			CellSearchArroundResultMap map = Robolectric.buildActivity(CellSearchArroundResultMap.class, started(shown, CellSearchArroundResultMap.class)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// The bubble at the map's `selectedIndex` must name the tapped stop, which ties the
			// selection to the row that was tapped.
			assertTrue(texts((View) map.actorCache.get(map.selectedIndex)).contains(at[2]));
		}
	}

	/** 地图主页“周边”的搜周边页：在北京站、再到天安门点“订酒店”（其间没有周边检索），酒店列表列出各处最近的酒店在前 */
	@Test
	public void theHotelListIsAroundWhereTheUserIsEachTime() throws Exception {
		// a new process: no search centre yet, the hotels' first page nearest first
		SearchCenterCache.setCenter(null);
		// Page 1 and distance order are reset on the shared session, so paging or sorting left by
		// another test cannot change which hotel comes first.
		SearchSession.getInstance().setPage(1);
		SearchSession.getInstance().setSort("distance", 0);
		// Each entry is latitude, longitude and the hotel expected in the first row after the
		// header.
		String[][] nearest = { { "39.9035", "116.4300", "7天连锁酒店(北京站店)" }, { "39.9087", "116.3990", "北京饭店" } };
		for (String[] at : nearest) {
			ActivityController<CellSearchArround> around = openFromHub(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
			CellSearchArround page = around.get();
			waitFor(() -> find(page.getWindow().getDecorView(), "订酒店") != null);
			tapShown(((ViewGroup) find(page.getWindow().getDecorView(), "订酒店").getParent()).findViewById(R.id.cell_view_09a4));
			ActivityController<CellHotelSearchListResult> hotels = Robolectric.buildActivity(CellHotelSearchListResult.class, started(page, CellHotelSearchListResult.class)).setup();
			ListView list = (ListView) hotels.get().findViewById(R.id.listMenu);
			// More than two rows means the header plus loaded entries are present before row 1 is
			// read.
			waitFor(() -> list.getCount() > 2);
			// row 0 is the pull-refresh header
			assertEquals(at[2], ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.hotel_name)).getText().toString());
			// Both pages are closed before the next location opens new ones.
			hotels.pause().stop().destroy();
			around.pause().stop().destroy();
		}
	}

	/** 周边结果页标题的地图按钮：地图上每个结果一个标注；点一个标注，气泡列表翻到它的气泡 */
	@Test
	public void theResultMapMarksEachResultAndATapOnOneShowsItsBubble() throws Exception {
		ActivityController<CellSearchArround> around = openFromHub();
		CellSearchArround page = around.get();
		waitFor(() -> find(page.getWindow().getDecorView(), "中餐") != null);
		tapShown((View) find(page.getWindow().getDecorView(), "中餐").getParent());
		ActivityController<CellSearchArroundResult> shown = Robolectric.buildActivity(CellSearchArroundResult.class, started(page, CellSearchArroundResult.class)).setup();
		// The result points are collected in list order, because `markers` matches a layer only
		// when its items have the same points in the same order.
		List<GeoPoint> places = new ArrayList<GeoPoint>();
		for (Object result : shown.get().poiInfoList) {
			places.add(new GeoPoint(((PoiInfo) result).getLat(), ((PoiInfo) result).getLon()));
		}
		tapShown(shown.get().findViewById(R.id.rightButton));
		ActivityController<CellSearchArroundResultMap> opened = Robolectric.buildActivity(CellSearchArroundResultMap.class,
				started(shown.get(), CellSearchArroundResultMap.class)).setup();
		CellSearchArroundResultMap map = opened.get();
		// Waits for a marker layer matching every result, since the layer may be added after the
		// map page is set up.
		waitFor(() -> markers(map.mapView, places) != null);
		assertTrue("a marker on each result", markers(map.mapView, places) != null);
		List<MapOverlayItem> marked = markers(map.mapView, places).getItems();
		int last = places.size() - 1;
		// At least two results are needed, and the first must start selected, so that tapping the
		// last one shows a change.
		assertTrue(last > 0 && map.selectedIndex == 0);
		tapMarker(map.mapView, marked.get(last));
		assertEquals(last, map.selectedIndex);
		// Only the pager page that is on screen is read, so the name must be in the bubble the
		// user actually sees.
		assertTrue(texts(shownPage(map.popupView)).contains(((PoiInfo) shown.get().poiInfoList.get(last)).getName()));
		opened.pause().stop().destroy();
		shown.pause().stop().destroy();
		around.pause().stop().destroy();
	}

	/** The map's marker layer with one marker on each of the places, in their order, or null. */
	public static CinemaMarkerOverlay markers(MapView map, List<GeoPoint> places) {
		// Returns the first overlay whose item points equal `places` by `List.equals`, in order.
		// For a non-`CinemaMarkerOverlay` the inner loop never runs, so `marked` stays empty and
		// matches only an empty `places`.
		for (Object overlay : map.getOverlays()) {
			List<GeoPoint> marked = new ArrayList<GeoPoint>();
			for (int i = 0; overlay instanceof CinemaMarkerOverlay && i < ((CinemaMarkerOverlay) overlay).getItems().size(); i++) {
				marked.add(((CinemaMarkerOverlay) overlay).getItems().get(i).getPoint());
			}
			if (marked.equals(places)) {
				return (CinemaMarkerOverlay) overlay;
			}
		}
		return null;
	}

	/** A finger's tap at the centre of the marker's icon on the map, which must show there. */
	public static void tapMarker(MapView map, MapOverlayItem marker) {
		shadowOf(Looper.getMainLooper()).idle(); // what the page posted (its centre) comes first
		PointF point = map.getProjection().toPixels(marker.getPoint(), null);
		// A bottom-anchored icon has its centre half its height above the point. For example, a 40
		// px icon at y 300 is tapped at y 280.
		float y = point.y - (marker.isAnchorBottom() ? marker.getMarker().getIntrinsicHeight() / 2f : 0);
		// The tap point must lie inside the shown map, otherwise the dispatched touch would land
		// elsewhere.
		assertTrue(map.isShown() && point.x > 0 && point.x < map.getWidth() && y > 0 && y < map.getHeight());
		int[] at = new int[2];
		// The map's window offset is added because the events go to the root view in window
		// coordinates.
		map.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Down, 50 ms of looper time, then up with an event time 50 ms later, so the gesture reads
		// as a short tap.
		map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + point.x, at[1] + y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + point.x, at[1] + y, 0));
		// Lets the work posted by the tap run before the caller checks the selection.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The page of the pager that shows on the screen. */
	public static View shownPage(ViewGroup pager) {
		// Off-screen pager pages have no visible rect. The first child with one is returned, or
		// null when none is visible.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getGlobalVisibleRect(new Rect())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The hub's around page, opened from its 周边 panel with the device's GPS fix by the Beijing railway station. */
	private static ActivityController<CellSearchArround> openFromHub() throws Exception {
		return openFromHub(39.9035, 116.4300);
	}

	/**
	 * Sets up `MXNavi`, builds the hub, sets the fix, clicks the map tab and then the panel
	 * `cell_view_0207`, and builds the around page from the Intent the hub starts. The fix is set
	 * after the hub is built and before the clicks.
	 */
	public static ActivityController<CellSearchArround> openFromHub(double lat, double lon) throws Exception {
		localserver.TestServer.baseUrl();
		// A new process: no location watch left from an earlier start.
		UIActivity.ufoLocationManage = null;
		Robolectric.buildActivity(MXNavi.class).setup();
		// The hub is built with the Intent that `opened` returns for it.
		CellFU1 hub = Robolectric.buildActivity(CellFU1.class, opened(CellFU1.class)).setup().get();
		CellRouteEditTest.fix(lat, lon);
		hub.findViewById(R.id.map_tab_layout).performClick();
		hub.findViewById(R.id.cell_view_0207).performClick();
		return Robolectric.buildActivity(CellSearchArround.class, started(hub, CellSearchArround.class)).setup();
	}

	/** The screen the page starts, which must be this one, waiting for its request (the around page's other tests wait so too). */
	public static Intent started(Activity page, Class<?> screen) throws InterruptedException {
		Intent next = null;
		// Each of up to 150 rounds advances the looper 100 ms and sleeps 50 ms of real time, so
		// work on other threads can progress. Every `getNextStartedActivity` consumes one Intent,
		// so starts of other screens are skipped.
		for (int i = 0; i < 150 && (next == null || !next.getComponent().getClassName().equals(screen.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(page).getNextStartedActivity();
		}
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps the around page's category shown under the name. */
	public static void tap(View root, String name) {
		((ViewGroup) find(root, name).getParent()).findViewById(R.id.cell_view_0880).performClick();
	}

	/**
	 * Depth-first search returning the first `TextView` whose whole text equals `text`. A partial
	 * match does not count, and null means no match.
	 */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
