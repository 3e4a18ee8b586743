/*
 * Drives settings screens under Robolectric and checks that each change reaches storage. It covers
 * a toggled row read back from UserSettingManager or the IM message settings, a chosen voice
 * level, a map row seen flipped on reopening, and track recording that turns simulated GPS fixes
 * into a saved track shown on its own map. Navigation goes through the map hub with the helpers
 * from CellAskLifeQuestionTest, which read started intents in order. Taps must therefore run in
 * the order a user makes them.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.biz.track.TrackRecorder;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** 设置页的开关：改过的设置存下来，下次打开时读到 */
@RunWith(RobolectricTestRunner.class)
public class CellSettingsTest {

	/** 偏好设置页点“显示标点”一行再按返回键：标点设置反过来存下 */
	@Test
	public void preferenceRowToggleIsSavedOnBack() {
		Robolectric.buildActivity(MXNavi.class).setup();
		// Any stored value other than 1 counts as off, so the expected value after one toggle is 1
		// - before: a stored 1 expects 0, while a stored 0 or anything else expects 1.
		int before = UserSettingManager.getInt("mark_point") == 1 ? 1 : 0;
		CellPreferenceSetting screen = Robolectric.buildActivity(CellPreferenceSetting.class).setup().get();
		screen.findViewById(2131427681).performClick();
		// Only the key-down event goes to onKeyDown, and the stored value is read right after it
		// with no lifecycle call in between.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1 - before, UserSettingManager.getInt("mark_point"));
	}

	/** 隐私页点“显示距离”一行，离开页面时存进新消息设置 */
	@Test
	public void privacyDistanceIsSavedOnLeave() {
		Robolectric.buildActivity(MXNavi.class).setup();
		// Read before the privacy page is built, so the expected value is the negation of what the
		// page starts from.
		boolean before = ImManager.getInstance().getNewMessageSettings().isDistance();
		ActivityController<CellAppSettingPrivacy> c = Robolectric.buildActivity(CellAppSettingPrivacy.class).setup();
		c.get().findViewById(R.id.layout_distance).performClick();
		// Leaving runs pause, stop and destroy in Android's order; the distance flag is read only
		// after all three.
		c.pause().stop().destroy();
		assertEquals(!before, ImManager.getInstance().getNewMessageSettings().isDistance());
	}

	/** 地图页“发现”里的设置打开设置页，它的“语音”打开语音页；选“低”再点保存：音量等级2存下 */
	@Test
	public void voiceLevelIsSaved() throws Exception {
		// Called before any screen is built, as in each test here that talks to the server.
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// Starting from 3 makes the expected 2 differ from the start, so a save that writes
		// nothing fails.
		UserSettingManager.putInt("media_volume", 3);
		ActivityController<CellFU1> controller = Robolectric.buildActivity(CellFU1.class).setup();
		CellFU1 hub = controller.get();
		// The empty loop drains the intents the hub started during setup, so the next read returns
		// the settings page the two taps open.
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}
		hub.findViewById(R.id.map_fourth_tab_holder).performClick();
		hub.findViewById(R.id.item_setting).performClick();
		CellAppSetting setting = Robolectric.buildActivity(CellAppSetting.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.app_setting_voice).performClick();
		Intent voice = shadowOf(setting).getNextStartedActivity();
		assertEquals(CellAppSettingVoice.class.getName(), voice.getComponent().getClassName());
		CellAppSettingVoice screen = Robolectric.buildActivity(CellAppSettingVoice.class, voice).setup().get();
		screen.findViewById(R.id.layout_voice_low).performClick();
		screen.findViewById(R.id.right_btn).performClick();
		// Read after 保存 is tapped while the voice page is still open, so the value must be stored
		// by the save tap itself.
		assertEquals(2, UserSettingManager.getInt("media_volume"));
		// The hub is closed last so it does not stay open into later tests.
		controller.pause().stop().destroy();
	}

	/** 地图页“发现”里的设置打开地图设置：点“显示标注点”一行再点保存，再打开时这一行反过来 */
	@Test
	public void mapRowIsKept() throws Exception {
		localserver.TestServer.baseUrl();
		// hubOf signs in as this account, starts MXNavi, builds CellFU1 from the intent MXNavi
		// started and drains what the hub opened.
		ActivityController<CellFU1> hub = hubOf("80000003");
		tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.get().findViewById(R.id.item_setting));
		// opened asserts the next started intent targets CellAppSetting, so a tap that opened
		// nothing or another page fails here.
		CellAppSetting setting = Robolectric.buildActivity(CellAppSetting.class, opened(CellAppSetting.class)).setup().get();
		boolean before = UserSettingManager.getInt("mark_point") == 1;
		// Two rounds: round 0 expects the box to match the stored value, and round 1 expects it
		// flipped by round 0's save (before = true gives true, then false). Round 1 taps and saves
		// again, so the stored value ends where it started.
		for (int i = 0; i < 2; i++) {
			tapShown(setting.findViewById(R.id.app_setting_map));
			CellAppSettingMap map = Robolectric.buildActivity(CellAppSettingMap.class, opened(CellAppSettingMap.class)).setup().get();
			assertEquals(before != (i == 1), map.markPointCheck.isChecked());
			tapShown(map.findViewById(R.id.layout_mark_point));
			tapShown(map.findViewById(R.id.right_btn));
		}
		// the hub closes: left open on 发现, it would set the return page of a later login (its account listener)
		hub.pause().stop().destroy();
	}

	/** 发现 → 设置 → 地图：点“记录轨迹”一行，保存 */
	private static void switchTrack(CellFU1 hub) {
		// Each call flips the 记录轨迹 row once and saves; the tests call it in pairs, first from off
		// to on and then back to off.
		tapShown(hub.findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.findViewById(R.id.item_setting));
		CellAppSetting setting = Robolectric.buildActivity(CellAppSetting.class, opened(CellAppSetting.class)).setup().get();
		tapShown(setting.findViewById(R.id.app_setting_map));
		CellAppSettingMap map = Robolectric.buildActivity(CellAppSettingMap.class, opened(CellAppSettingMap.class)).setup().get();
		tapShown(map.findViewById(R.id.layout_node_track));
		tapShown(map.findViewById(R.id.right_btn));
	}

	/** GPS定位从 lat 向北走 1.2 公里，每 100 米一个（足迹记下所用的时间，以秒计，所以走上一秒多） */
	private static void walk(double lat) throws InterruptedException {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the first fix is simulated.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// i runs from 0 to 12, giving 13 fixes and 12 steps of 0.0009° latitude, each about 100 m
		// (0.0009 × 111 km), so 1.2 km in all; from 39.9 the last fix is at 39.9108.
		for (int i = 0; i <= 12; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat + i * 0.0009);
			fix.setLongitude(116.4);
			fix.setAccuracy(8);
			// Both time stamps come from the current clocks, which advance with the idle and sleep
			// below, so each fix is newer than the one before.
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
			// Each fix moves the main looper one simulated second ahead and runs what it has
			// queued; the 100 ms sleep gives other threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(100);
		}
	}

	/** 关着“记录轨迹”走过的不记；地图设置打开它，走过 1.2 公里再关上：我的收藏的“我的足迹”多了这一条和它的长度，点它在地图上看 */
	@Test
	public void tripIsRecordedWhileTrackIsOn() throws Exception {
		localserver.TestServer.baseUrl();
		// 新的进程：地图页向这个程序的系统定位服务申请定位，没有正在记录的轨迹
		UIActivity.ufoLocationManage = null;
		TrackRecorder.getInstance().stopRecording();
		ActivityController<CellFU1> hub = hubOf("80000007");
		// Recording starts off, so the walk at 39.85 right after must add nothing.
		UserSettingManager.putInt("track_node", 0);
		// Tracks saved before anything is walked; the final count must be exactly one more.
		int before = TrackManager.getInstance().loadPoints(55).size();
		walk(39.85);
		// Off to on: the walk at 39.9 is recorded, and the second call turns recording off before
		// the list is read.
		switchTrack(hub.get());
		walk(39.9);
		switchTrack(hub.get());
		ExpandableListView list = CellCollectionEditTest.myTracks(hub.get());
		// Tapping the group row toggles it, so it is tapped only when closed.
		if (!list.isGroupExpanded(0)) {
			tapShown(shownRow(list, "我的足迹"));
		}
		// The list's count includes the group row itself, hence the one subtracted before
		// comparing with the saved tracks.
		assertEquals(before + 1, list.getCount() - 1);
		// tapShown fails the test unless this row is laid out on screen; 1.2km matches the 12
		// steps of about 100 m.
		tapShown(shownRow(list, "长度：1.2km"));
		// Only the started intent is checked; the track map page is not built in this test.
		opened(CellCollectionMyTrackOnMap.class);
		hub.pause().stop().destroy();
	}

	/** 我的足迹里点刚走过的足迹：它的地图页得到焦点、又来了几个别处的定位后，足迹走过的各点都在图上 */
	@Test
	public void aTracksMapShowsItsLine() throws Exception {
		localserver.TestServer.baseUrl();
		UIActivity.ufoLocationManage = null;
		TrackRecorder.getInstance().stopRecording();
		ActivityController<CellFU1> hub = hubOf("80000007");
		// Recording starts off and is switched on before the walk at 39.95 and off after it, so
		// the newest track holds those 13 fixes.
		UserSettingManager.putInt("track_node", 0);
		switchTrack(hub.get());
		walk(39.95);
		switchTrack(hub.get());
		ExpandableListView list = CellCollectionEditTest.myTracks(hub.get());
		if (!list.isGroupExpanded(0)) {
			tapShown(shownRow(list, "我的足迹"));
		}
		tapShown(shownRow(list, "长度：1.2km"));
		ActivityController<CellCollectionMyTrackOnMap> page = Robolectric.buildActivity(CellCollectionMyTrackOnMap.class,
				opened(CellCollectionMyTrackOnMap.class)).setup().windowFocusChanged(true);
		for (int i = 0; i < 3; i++) {
			CellMapMenuToolsTest.gpsFix(true, 0, 0);
		}
		MapView map = page.get().mapView;
		for (int i = 0; i <= 12; i++) {
			// Each walked latitude and the fixed longitude are scaled by 9216000, the factor
			// PickPointSetup uses, then projected to pixels; i = 12 gives 39.9608.
			PointF at = map.getProjection().toPixels(new GeoPoint((int) ((39.95 + i * 0.0009) * 9216000), (int) (116.4 * 9216000)), null);
			// A point shows when 0 ≤ x < width and 0 ≤ y < height of the map view.
			assertTrue(at + " shows", at.x >= 0 && at.y >= 0 && at.x < map.getWidth() && at.y < map.getHeight());
		}
		// 足迹的气泡在地图下方，不压着上方的定位状态
		Rect status = new Rect(), bubble = new Rect();
		page.get().findViewById(R.id.network_text).getGlobalVisibleRect(status);
		// getGlobalVisibleRect returns false when no part of the name is visible, which fails the
		// check just as an overlap does.
		boolean shown = page.get().popupView.findViewById(R.id.pop_name).getGlobalVisibleRect(bubble);
		assertTrue(bubble + " / " + status, shown && !Rect.intersects(bubble, status));
		// The track page closes before the hub.
		page.pause().stop().destroy();
		hub.pause().stop().destroy();
	}
}
