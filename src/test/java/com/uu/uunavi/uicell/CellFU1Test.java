/*
 * Robolectric tests of the map hub activity CellFU1. One test walks its tabs and menu entries and
 * checks which activity each click starts. The others drive the map with synthesized touches and
 * check the pick bubble, the zoom and the GPS read-outs. Every test sets up MXNavi before the hub,
 * either directly or through the statically imported openHub, and reads started activities from
 * the hub's shadow. longPress is public and static so other test classes can press a map the same
 * way.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMAddPerson;
import com.uu.uunavi.uicell.traveldialy.CellNoteTextPublishTest;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** 地图主页：底部的页签换出各个面板，面板和菜单里的项目打开各自的页面（未登录时身边事的发布先去登录） */
@RunWith(RobolectricTestRunner.class)
public class CellFU1Test {

	/**
	 * Set by each test before clickAndNext is used, because clickAndNext reads it.
	 */
	private CellFU1 hub;

	/**
	 * Clicks each id in order, usually a tab or panel switch and then an entry inside it, and
	 * returns the class name of one activity start recorded on the hub. If a click starts nothing,
	 * getNextStartedActivity returns null and the call throws a NullPointerException.
	 */
	private String clickAndNext(int... ids) {
		for (int id : ids) {
			hub.findViewById(id).performClick();
		}
		return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsAndEntriesOpenTheirScreens() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// Logged out so that R.id.publish in the third assertion leads to CellUserLogin.
		AccountManager.getInstance().logout();
		ActivityController<CellFU1> controller = Robolectric.buildActivity(CellFU1.class).setup();
		hub = controller.get();
		// Empties the hub's record of activities started during setup, so each clickAndNext sees
		// only the start that its own clicks caused.
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}

		assertEquals(CellCollectionMarkPoint.class.getName(), clickAndNext(R.id.collection_item, R.id.point_collection));
		assertEquals(CellSearchArround.class.getName(), clickAndNext(R.id.map_tab_layout, R.id.cell_view_0207));
		assertEquals(CellUserLogin.class.getName(), clickAndNext(R.id.map_locate_panel, R.id.publish));
		assertEquals(CellIMAddPerson.class.getName(), clickAndNext(R.id.map_second_tab_holder, R.id.banner_first_item));
		assertEquals(CellAppSetting.class.getName(), clickAndNext(R.id.map_fourth_tab_holder, R.id.item_setting));

		// Going back to the first tab shows the main panel again and hides found_actor.
		hub.findViewById(R.id.map_first_tab_holder).performClick();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.map_main_panel).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.found_actor).getVisibility());
		// leaving the hub and coming back (the message list stops and starts again), then closing it
		controller.pause().stop().start().resume().pause().stop().destroy();
	}

	/** 长按地图：拾取那里的地点，气泡显示它的名称（不是拾取前的“地图上的位置”）；气泡的“详情”打开该地点的详情页 */
	@Test
	public void aLongPressOnTheMapShowsTheBubbleOfThePlaceThere() throws Exception {
		localserver.TestServer.baseUrl();
		hub = openHub("80000001");
		// An offset of (0, 0) presses the exact centre of the map.
		longPress(hub.findViewById(R.id.UUMapVIew), 0, 0);
		View bubble = hub.findViewById(R.id.paopaolayer);
		// pop_name can be null until the bubble is inflated, so the poll checks both for null and
		// for the changed text.
		waitFor(() -> bubble.findViewById(R.id.pop_name) != null && !"地图上的位置".equals(((TextView) bubble.findViewById(R.id.pop_name)).getText().toString()));
		TextView name = (TextView) bubble.findViewById(R.id.pop_name);
		// A height above zero shows the bubble was laid out, not just present in the view tree.
		assertTrue(bubble.getHeight() > 0 && name != null && name.isShown() && name.getText().length() > 0);
		tapShown(bubble.findViewById(R.id.pop_button_link));
		// The detail page is built from the intent that the bubble's link started, and its title
		// must then match the bubble's name.
		CellPoiDetailWebView page = Robolectric.buildActivity(CellPoiDetailWebView.class, opened(CellPoiDetailWebView.class)).setup().get();
		assertEquals(name.getText().toString(), ((TextView) page.findViewById(R.id.poi_detail_web_title)).getText().toString());
	}

	/** 长按离地图中心远的各处：拾取的是手指下的地点（离原来的中心多远，按地图的比例尺所示），地图移到那里，气泡显示那里的地点 */
	@Test
	public void aLongPressOffTheCentrePicksThePlaceUnderTheFinger() throws Exception {
		localserver.TestServer.baseUrl();
		hub = openHub("80000001");
		MapView map = (MapView) hub.findViewById(R.id.UUMapVIew);
		ViewGroup scale = (ViewGroup) hub.findViewById(R.id.ActorViewScale);
		// the scale bar shown: its line stands for the metres its label reads
		String metres = ((TextView) scale.getChildAt(0)).getText().toString();
		assertTrue(scale.isShown() && metres.matches("\\d+m"));
		double metresPerPixel = Integer.parseInt(metres.replace("m", "")) / (double) scale.getChildAt(1).getWidth();
		View bubble = hub.findViewById(R.id.paopaolayer);
		// The three offsets are pressed in turn. The map recentres after each press, so each
		// offset is measured from the centre the previous press left, which is why the centre is
		// read again inside the loop.
		for (int[] finger : new int[][] { { 0, -120 }, { 0, 100 }, { -100, 90 } }) {
			GeoPoint before = new GeoPoint(map.getMapCenter());
			longPress(map, finger[0], finger[1]);
			GeoPoint picked = map.getMapCenter();
			// Only the vertical offset is checked. The north-south distance between the old and
			// new centre latitudes, at one longitude, must equal |dy| times metres per pixel
			// within 5 m; dy -120 at 5 m/px expects 600 m.
			assertEquals(Math.abs(finger[1]) * metresPerPixel,
					GEOHelper.calcDistanceOnEarth(before.longitude, before.latitude, before.longitude, picked.latitude), 5);
			// the map moved the place under the finger to its centre: where it was is as far off the other way
			PointF was = map.getProjection().toPixels(before, null);
			// After recentring, the old centre lies opposite the finger. On a map 480 px wide and
			// 800 px high, a finger at (0, -120) puts it at (240, 520), within 1 px.
			assertEquals(map.getWidth() / 2f - finger[0], was.x, 1);
			assertEquals(map.getHeight() / 2f - finger[1], was.y, 1);
			waitFor(() -> bubble.findViewById(R.id.pop_name) != null && !"地图上的位置".equals(((TextView) bubble.findViewById(R.id.pop_name)).getText().toString()));
			TextView name = (TextView) bubble.findViewById(R.id.pop_name);
			assertTrue(name.isShown() && name.getText().length() > 0);
		}
	}

	/** 两指张开放大地图（一秒，先落下的手指按着过了长按的时长）：地图放大，不拾取地点，不出气泡 */
	@Test
	public void aPinchZoomsInAndPicksNoPlace() throws Exception {
		localserver.TestServer.baseUrl();
		hub = openHub("80000001");
		MapView map = (MapView) hub.findViewById(R.id.UUMapVIew);
		double scale = map.getMapScale();
		// The following idle of one second lets the pinch's delayed handling run before the scale
		// is read.
		CellNoteTextPublishTest.pinch(map, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// This test treats a smaller map scale value after the pinch as zoomed in.
		assertTrue(map.getMapScale() < scale);
		// No pop_name in the bubble layer means no place was picked.
		assertNull(hub.findViewById(R.id.paopaolayer).findViewById(R.id.pop_name));
	}

	/** 状态行跟着GPS：关着时“GPS未开启”，有了定位“GPS已定位”；速度板显示每个定位的速度（50、12.5 米/秒为 180、45 公里/小时） */
	@Test
	public void theStatusLineAndSpeedBoardFollowTheFixes() throws Exception {
		localserver.TestServer.baseUrl();
		UIActivity.ufoLocationManage = null; // a new process: the hub asks this run's location service for fixes
		hub = openHub("80000001");
		TextView status = (TextView) hub.findViewById(R.id.network_text);
		TextView speed = (TextView) hub.findViewById(R.id.speedometer);
		// GPS is turned off with no fix, then the status line is polled until it shows the
		// not-enabled text.
		CellMapMenuToolsTest.gpsFix(false, 0, 0);
		waitFor(() -> "GPS未开启".equals(status.getText().toString()));
		assertEquals("GPS未开启", status.getText().toString());
		for (float metresPerSecond : new float[] { 50f, 12.5f }) {
			CellMapMenuToolsTest.gpsFix(true, metresPerSecond, 0);
			// There is no polling here because gpsFix already idles the main looper for a second
			// after each fix.
			assertEquals("GPS已定位", status.getText().toString());
			// Speed is shown as a whole number: 50 m/s times 3.6 rounds to the string 180, not
			// 180.0.
			assertEquals(String.valueOf(Math.round(metresPerSecond * 3.6f)), speed.getText().toString());
		}
		assertTrue(status.isShown() && speed.isShown());
	}

	/** A finger resting a second at (dx, dy) px from the map's centre. */
	public static void longPress(View map, float dx, float dy) throws InterruptedException {
		int[] at = new int[2];
		map.getLocationInWindow(at);
		// The events go to the root view and are routed down from there, so window coordinates are
		// needed: the view's window position, plus half its size, plus the offset.
		float x = at[0] + map.getWidth() / 2f + dx, y = at[1] + map.getHeight() / 2f + dy;
		long now = SystemClock.uptimeMillis();
		// All three events share the downTime now. The move repeats the down position, so the
		// finger never travels.
		map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(150); // after a pinch the map takes a finger at its first move 100 ms (wall clock) after it lands
		map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the finger rests
		// The up event is stamped one second after the down, which matches the second of looper
		// idle before it.
		map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
	}
}
