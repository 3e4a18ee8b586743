/*
 * Robolectric tests of the tools in CellFU1's menu: history destinations, foot tracks, speed, GPS
 * diagnosis and distance measuring. openHub builds a fresh hub for each test and the @After method
 * closes it. open clicks a menu entry and builds the page it started. rows reads the texts of an
 * expandable list's first group. gpsFix feeds fixes through the shadow LocationManager. One test
 * starts a second JVM running AfterANewStart on a copy of the storage, to show that history
 * destinations survive a restart.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.uicommon.DistanceUtil;
import com.uu.uunavi.uicommon.RouteHistory;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 地图页菜单里的工具：历史目的地、足迹、测速、测距、GPS诊断，各从程序的存储或GPS定位得出结果 */
@RunWith(RobolectricTestRunner.class)
public class CellMapMenuToolsTest {

	/**
	 * Set by openHub; closeHub uses the controller to drive the hub to destroyed.
	 */
	private ActivityController<CellFU1> hubController;
	private CellFU1 hub;

	private void openHub() throws Exception {
		localserver.TestServer.baseUrl();
		// 新的进程：地图页重新向这个程序的系统定位服务申请定位
		UIActivity.ufoLocationManage = null;
		Robolectric.buildActivity(MXNavi.class).setup();
		hubController = Robolectric.buildActivity(CellFU1.class).setup();
		hub = hubController.get();
		// Discards every activity start recorded during setup, so open reads only the page its
		// click starts.
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}
	}

	@After
	public void closeHub() {
		// Runs after every test of this class. AfterANewStart is a separate class, so it calls
		// closeHub itself.
		hubController.pause().stop().destroy();
	}

	/** 点菜单的一项，打开它开的页面 */
	private <T extends Activity> T open(int item, Class<T> page) throws Exception {
		hub.findViewById(item).performClick();
		Intent next = null;
		// Polls up to 100 rounds of 20 ms of sleep plus 50 ms of looper time, because the page may
		// be started from another thread.
		for (int i = 0; i < 100 && next == null; i++) {
			// the GPS check opens its page from a thread of its own
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(hub).getNextStartedActivity();
		}
		// If no page was started, next is still null and this line throws a NullPointerException.
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	/** 列表第一组（加载完后）各行 viewId 处的文字 */
	private static ArrayList<String> rows(ExpandableListView list, int viewId) throws Exception {
		// Waits up to 600 rounds of 50 ms, about 30 s, for the list to get its adapter after
		// loading.
		for (int i = 0; i < 600 && list.getExpandableListAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		ArrayList<String> texts = new ArrayList<String>();
		// Each child view of group 0 is built from the adapter with no convertView, and the text
		// of viewId is read from it.
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			texts.add(((TextView) adapter.getChildView(0, i, false, null, list).findViewById(viewId)).getText().toString());
		}
		return texts;
	}

	/** 设备打开或关上GPS；打开时报来一个定位（速度米/秒，方向度） */
	static void gpsFix(boolean enabled, float speed, float bearing) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Switches the GPS provider on or off on the shadow service before any fix is sent.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		if (enabled) {
			// The fix has a fixed position and an accuracy of 8, which the diagnosis test expects
			// to see as 精度：8 米.
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(39.9);
			fix.setLongitude(116.4);
			fix.setAccuracy(8);
			fix.setSpeed(speed);
			fix.setBearing(bearing);
			// Both the wall-clock and the elapsed-realtime timestamps are set to now.
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
		}
		// One second of looper time lets the location callbacks run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 历史目的地页列出到过的目的地（新的在前），足迹页的组头显示“我的足迹”和条数，列出保存的足迹线，点一条在地图上看它 */
	@Test
	public void historyDestinationsAndTracksAreListed() throws Exception {
		openHub();
		// The nanoTime suffix makes each name unique, so indexOf finds exactly this entry among
		// any other rows.
		String first = "目的地" + System.nanoTime();
		String second = "目的地" + System.nanoTime();
		UserDataStore.save(new PlaceInfo(new GeoPoint(39910000, 116390000), first, "", "长安街", "", 1700000000000L, "", "", ""));
		// The second place's timestamp is 600000 ms later than the first's, so it is the newer
		// one.
		UserDataStore.save(new PlaceInfo(new GeoPoint(39920000, 116400000), second, "", "西单", "", 1700000600000L, "", "", ""));
		CellCollectionHistory history = open(R.id.history_collection, CellCollectionHistory.class);
		ArrayList<String> names = rows((ExpandableListView) history.findViewById(R.id.items), 2131427380);
		// The newer destination must be listed and must come before the older one.
		assertTrue(names.indexOf(second) >= 0 && names.indexOf(second) < names.indexOf(first));

		String track = "足迹" + System.nanoTime();
		String id = CellCollectionOlderEditTest.saveTrack(track, 1);
		CellCollectionFootTrack tracks = open(R.id.foot_track, CellCollectionFootTrack.class);
		ExpandableListView list = (ExpandableListView) tracks.findViewById(R.id.my_track_list);
		ArrayList<String> tracksListed = rows(list, 2131427379);
		int row = tracksListed.indexOf(track);
		assertTrue(row >= 0);
		// 组头：名称与条数
		View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("我的足迹", ((TextView) header.findViewById(2131427376)).getText().toString());
		// The header's count text is the number of listed rows followed by " 条".
		assertEquals(tracksListed.size() + " 条", ((TextView) header.findViewById(2131427378)).getText().toString());
		assertEquals(View.VISIBLE, header.findViewById(2131427378).getVisibility());
		list.expandGroup(0);
		// Once the group is expanded, flat position 0 is the group header, so child row sits at 1
		// + row.
		list.performItemClick(null, 1 + row, 0);
		Intent onMap = shadowOf(tracks).getNextStartedActivity();
		assertEquals(CellCollectionMyTrackOnMap.class.getName(), onMap.getComponent().getClassName());
		// The position extra indexes the static CellCollectionFootTrack.trackList, and that entry
		// must be the saved track's id.
		assertEquals(id, ((TrackInfo) CellCollectionFootTrack.trackList.get(onMap.getIntExtra("position", -1))).getId());
	}

	/** 路线编辑页步行到 name（度）：“开始规划”打开的步行路线页上，GPS报来那里的定位，到达 */
	private static void walkTo(String name, double lat, double lon) throws Exception {
		// Only the end is set here; the start is set once by the caller and shared by both walks.
		RouteHistory.setEnd(CellRouteEditTest.place(name, lat, lon));
		ActivityController<CellRouteWalkView> walk = Robolectric.buildActivity(CellRouteWalkView.class,
				CellRouteEditTest.calculate(R.id.layoutBtn3)).setup();
		// The fix at the destination is reported on the walk page, and then the page is closed.
		CellRouteEditTest.fix(lat, lon);
		walk.pause().stop().destroy();
	}

	/** 两次步行到达，到达时各存下终点；程序在另一个进程里、在这份存储的拷贝上重新启动，历史目的地页仍列出这两处，新的在前 */
	@Test
	public void historyDestinationsOutlastANewStart() throws Exception {
		openHub();
		// One start for both walks, so each walk differs only in its destination.
		RouteHistory.setStart(CellRouteEditTest.place("天安门西", 39.9074, 116.3912));
		String first = "国贸" + System.nanoTime();
		String second = "北京站" + System.nanoTime();
		walkTo(first, 39.9088, 116.4608);
		walkTo(second, 39.9029, 116.4271);
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// The child JVM uses the same java binary, JVM arguments and class path as this one. The
		// storage property passes this run's KeyHelper.ROOT_PATH so the child can copy it.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "-Dstorage=" + KeyHelper.ROOT_PATH,
				"org.junit.runner.JUnitCore", AfterANewStart.class.getName()));
		File out = File.createTempFile("new-start", ".log");
		// The child's output and errors go to one log file, which is read after it exits.
		Process start = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		// Exit code 0 means the child's JUnit run passed; on failure the message is the log's
		// path.
		assertEquals(out.getPath(), 0, start.waitFor());
		String listed = "";
		for (String line : Files.readAllLines(out.toPath())) {
			// Keeps the last line with the history prefix, skipping JUnit's own output.
			listed = line.startsWith("历史目的地：") ? line : listed;
		}
		// The list printed by the child must begin with second and then first, newest first, with
		// no other entry ahead of them.
		assertTrue(listed, listed.startsWith("历史目的地：[" + second + ", " + first));
	}

	/** 新的进程：设备的存储是 storage 的拷贝；从地图页菜单打开历史目的地页，写出它列出的地方 */
	@RunWith(RobolectricTestRunner.class)
	public static class AfterANewStart {
		@Test
		public void listsTheHistoryDestinations() throws Exception {
			// Files.walk visits a directory before its contents, so every target directory is
			// created before any file is copied into it.
			Path from = Paths.get(System.getProperty("storage"));
			for (Path file : (Iterable<Path>) Files.walk(from)::iterator) {
				// Each file is mapped to the same relative place under this process's ROOT_PATH.
				Path to = Paths.get(KeyHelper.ROOT_PATH).resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(to);
				} else {
					Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
			// A plain instance lets the child reuse openHub, open and closeHub. Those instance
			// helpers depend on its fields, not on JUnit running the outer class.
			CellMapMenuToolsTest tools = new CellMapMenuToolsTest();
			tools.openHub();
			CellCollectionHistory history = tools.open(R.id.history_collection, CellCollectionHistory.class);
			System.out.println("历史目的地：" + rows((ExpandableListView) history.findViewById(R.id.items), 2131427380));
			tools.closeHub();
		}
	}

	/** GPS关着时菜单的“GPS状态”只提示；有了GPS定位，测速页显示速度，诊断页显示定位成功、精度和方向 */
	@Test
	public void speedAndGpsStateComeFromTheFix() throws Exception {
		openHub();
		gpsFix(false, 0, 0);
		hub.findViewById(R.id.gps_status).performClick();
		// With GPS off, the menu entry starts no page and shows the not-started message as a toast
		// instead.
		assertNull(shadowOf(hub).getNextStartedActivity());
		assertEquals(hub.getString(R.string.main_msg_gps_not_startuped), ShadowToast.getTextOfLatestToast());

		CellTestSpeedInfo speed = open(R.id.speed_test, CellTestSpeedInfo.class);
		gpsFix(true, 12.5f, 0);
		// Two fixes in a row: the current speed is the last fix, 5 m/s times 3.6 = 18 km/h, and
		// the highest is 12.5 m/s times 3.6 = 45 km/h.
		gpsFix(true, 5f, 0);
		assertEquals("当前速度：18 公里/小时", ((TextView) speed.findViewById(R.id.speed_current)).getText().toString());
		assertEquals("最高速度：45 公里/小时", ((TextView) speed.findViewById(R.id.speed_max)).getText().toString());

		// GPS is now on, so the same entry that only showed a toast earlier now opens the
		// diagnosis page.
		CellDiagnoseGps gps = open(R.id.gps_status, CellDiagnoseGps.class);
		gpsFix(true, 10f, 100f);
		assertEquals("定位成功", ((TextView) gps.findViewById(R.id.gps_state)).getText().toString());
		assertEquals("精度：8 米", ((TextView) gps.findViewById(R.id.gps_accuracy)).getText().toString());
		// A bearing of 100 degrees is expected to be shown as 东.
		assertEquals("方向：东", ((TextView) gps.findViewById(R.id.gps_direction)).getText().toString());
	}

	/** 测距页在地图上点两个点：显示两点间的距离；清除后从零开始 */
	@Test
	public void distanceBetweenTwoMapPointsIsMeasured() throws Exception {
		openHub();
		CellMeasuringDistance page = open(R.id.measure_distance, CellMeasuringDistance.class);
		UIMapView map = (UIMapView) page.findViewById(R.id.UUMapVIew);
		// Two taps 160 px apart on the same row; tap sends them straight to the map view, so the
		// coordinates are view coordinates.
		tap(map, 40, 60);
		tap(map, 200, 60);
		GeoPoint a = map.getProjection().fromPixels(40, 60);
		GeoPoint b = map.getProjection().fromPixels(200, 60);
		// The expected distance uses the same pixels, projection and DistanceUtil the page uses,
		// rounded to whole metres.
		int metres = (int) Math.round(DistanceUtil.getDistance(a.getLongitude(), a.getLatitude(), b.getLongitude(), b.getLatitude()));
		assertTrue(metres > 0);
		assertEquals("距离：" + DistanceUtil.formatDistance(metres), ((TextView) page.findViewById(R.id.measure_distance_text)).getText().toString());
		page.findViewById(R.id.right_btn).performClick();
		// right_btn clears the points, and the text returns to the zero distance.
		assertEquals("距离：0m", ((TextView) page.findViewById(R.id.measure_distance_text)).getText().toString());
	}

	/**
	 * A down and an up 50 ms apart at one point, then 500 ms of looper time so the tap's handling
	 * has run.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
