package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.uu.engine.data.local.manager.GroupDatabase;
import com.uu.model.GroupItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** 收藏夹的编辑页：新建标记点分组、给轨迹改名 */
@RunWith(RobolectricTestRunner.class)
public class CellCollectionEditTest {

	/** 输入分组名点保存：分组存进本地分组表 */
	@Test
	public void groupIsAdded() {
		Robolectric.buildActivity(MXNavi.class).setup();
		String name = "分组" + (System.nanoTime() % 100000);
		CellCollectionAddGroup screen = Robolectric.buildActivity(CellCollectionAddGroup.class).setup().get();
		((EditText) screen.findViewById(R.id.ui_et_topbar_input)).setText(name);
		screen.findViewById(R.id.ui_tv_topbar_save).performClick();
		GroupItem item = new GroupItem();
		item.setName(name);
		assertTrue(GroupDatabase.getLocalGroupQty() >= 10 || GroupDatabase.exists(item));
	}

	/** 轨迹改名页输入新名字点保存：这条轨迹以新名字存下 */
	@Test
	public void trackIsRenamed() {
		Robolectric.buildActivity(MXNavi.class).setup();
		TrackInfo track = new TrackInfo();
		String id = "t" + System.nanoTime();
		track.setId(id);
		track.setName("上班");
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

		Intent intent = new Intent().putExtra("groupFlag", id).putExtra("name", "上班");
		CellCollectionMyTrackEdit screen = Robolectric.buildActivity(CellCollectionMyTrackEdit.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.edit_name_input)).setText("回家");
		screen.findViewById(R.id.title_right_text).performClick();
		assertEquals("回家", TrackManager.getInstance().findPoint(id).getName());
		assertTrue(screen.isFinishing());
	}
}
