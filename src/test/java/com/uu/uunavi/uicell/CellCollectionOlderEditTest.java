/*
 * Tests the older collection pages against the stores the app reads. A mark point, a history
 * destination and a renamed track are each saved and then looked up by a unique name. An
 * electronic eye is saved after a long press on the main map and checked for category, speed and
 * position. Each test starts MXNavi first, and saveTrack stores a one-point track for the edit
 * pages to find by id.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solvevel.android.maps.MapView;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.engine.data.local.manager.GroupDatabase;
import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import com.uu.model.PlaceInfo;
import com.uu.model.PointInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.geo.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** 收藏夹的旧页：标记点、历史目的地、轨迹、电子眼的编辑保存到程序所用的存储 */
@RunWith(RobolectricTestRunner.class)
public class CellCollectionOlderEditTest {

	/** 标记点编辑页点保存：标记点存进本地标记点，归入默认分组 */
	@Test
	public void markPointIsSaved() {
		Robolectric.buildActivity(MXNavi.class).setup();
		String name = "标记" + (System.nanoTime() % 100000);
		// The extras fill the page's fields: name, address, phone, group type, and the coordinates
		// as integers.
		Intent intent = new Intent().putExtra("name", name).putExtra("addrName", "长安街").putExtra("tele", "010")
				.putExtra("type", GroupDatabase.DEFAULT_TYPE).putExtra("lon", 116390000).putExtra("lat", 39910000);
		CellCollectionEditMarkPoint screen = Robolectric.buildActivity(CellCollectionEditMarkPoint.class, intent).setup().get();
		screen.findViewById(R.id.ui_tv_topbar_save).performClick();
		MarkPointInfo saved = null;
		// Scans every stored mark point and keeps the last match. With no match, saved stays null
		// and the next line throws, failing the test.
		for (MarkPointInfo info : MarkPointSync.loadAll()) {
			if (name.equals(info.name)) {
				saved = info;
			}
		}
		assertEquals("长安街", saved.addrName);
		assertEquals(GroupDatabase.DEFAULT_TYPE, saved.type);
		assertEquals(39910000, saved.geoPoint.getLatitude());
		assertTrue(screen.isFinishing());
	}

	/** 历史目的地编辑页点保存：改过的目的地加进历史目的地 */
	@Test
	public void historyDestinationIsSaved() {
		Robolectric.buildActivity(MXNavi.class).setup();
		// The full nanoTime makes the name unique among the stored records.
		String name = "目的地" + System.nanoTime();
		Intent intent = new Intent().putExtra("name", "旧名").putExtra("lon", 116390000).putExtra("lat", 39910000);
		CellCollectionEditHistoryDest screen = Robolectric.buildActivity(CellCollectionEditHistoryDest.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.ui_et_destination_name)).setText(name);
		screen.findViewById(R.id.ui_tv_topbar_save).performClick();
		PlaceInfo saved = null;
		for (PlaceInfo place : UserDataStore.getRecords()) {
			if (name.equals(place.getName())) {
				saved = place;
			}
		}
		// The longitude must come through from the intent's lon extra unchanged.
		assertEquals(116390000, saved.getPoint().getLongitude());
		assertTrue(screen.isFinishing());
	}

	/** 存下一条记录好的轨迹（状态 status） */
	static String saveTrack(String name, int status) {
		String id = "t" + System.nanoTime();
		TrackInfo track = new TrackInfo();
		track.setId(id);
		track.setName(name);
		track.setType(status);
		track.setPointCount(1);
		track.setTravelTime(600);
		track.setStartTime(1.7e9);
		track.setDistance(3000);
		ArrayList<RecordedPoint> points = new ArrayList<RecordedPoint>();
		RecordedPoint point = new RecordedPoint();
		point.setLocation(new GeoPoint(39910000, 116390000));
		points.add(point);
		track.setPoints(points);
		TrackManager.getInstance().insertPoint(track);
		return id;
	}

	/** 轨迹编辑页输入新名字点保存：记录的这条轨迹以新名字存下 */
	@Test
	public void trackIsSavedUnderNewName() {
		Robolectric.buildActivity(MXNavi.class).setup();
		String id = saveTrack("上班", 0);

		Intent intent = new Intent().putExtra("groupFlag", id).putExtra("name", "上班");
		CellCollectionEditMyTrack screen = Robolectric.buildActivity(CellCollectionEditMyTrack.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.ui_et_topbar_input)).setText("回家");
		screen.findViewById(R.id.ui_tv_topbar_save).performClick();
		assertEquals("回家", TrackManager.getInstance().findPoint(id).getName());
		assertTrue(screen.isFinishing());
	}

	/** 地图主页长按选一个点，收藏电子眼页选了类别、输入名字点保存：电子眼存在这个点，归入该类别；没填名字时不存 */
	@Test
	public void eleEyeIsStored() {
		Robolectric.buildActivity(MXNavi.class).setup();
		CellFU1 hub = Robolectric.buildActivity(CellFU1.class).setup().get();
		MapView map = (MapView) hub.findViewById(R.id.UUMapVIew);
		// The map point under pixel (100, 200) is read before the press so it can be compared with
		// where the eye is stored.
		com.solvevel.android.util.GeoPoint pressed = map.getProjection().fromPixels(100, 200);
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Two seconds of virtual time pass between down and up, and the up is stamped 2000 ms
		// after the down, so the touch counts as a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 100, 200, 0));

		String name = "电子眼" + System.nanoTime();
		CellStoreEleEye screen = Robolectric.buildActivity(CellStoreEleEye.class).setup().get();
		screen.findViewById(R.id.page_title_txtleft).performClick();
		// The latest dialog is the category chooser opened by the left title button.
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Choosing row 3 is expected to put the eye in group 4 with speed 40, as checked below.
		dialog.getListView().performItemClick(null, 3, 3);
		((EditText) screen.findViewById(R.id.loc_name)).setText(" ");
		screen.findViewById(R.id.button_save).performClick();
		assertTrue(!screen.isFinishing());
		((EditText) screen.findViewById(R.id.loc_name)).setText(name);
		screen.findViewById(R.id.button_save).performClick();
		PointInfo saved = null;
		for (Object o : EEyeManager.getGroup(4).getPoints()) {
			if (name.equals(((PointInfo) o).getName())) {
				saved = (PointInfo) o;
			}
		}
		assertEquals(40, saved.getSpeed());
		// The stored location must equal the long-pressed point in both coordinates.
		assertEquals(pressed.getLatitude(), saved.location.getLatitude());
		assertEquals(pressed.getLongitude(), saved.location.getLongitude());
		assertTrue(screen.isFinishing());
	}
}
