package com.uu.lib.uiactor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.geo.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollectionMyTrackActorTest {

	/** 我的轨迹列表加载后列出保存的轨迹：名称一行、开始和结束时间各一行 */
	@Test
	public void savedTracksAreListed() throws Exception {
		Robolectric.buildActivity(MXNavi.class).setup();
		String name = "轨迹" + (System.nanoTime() % 100000);
		TrackInfo track = new TrackInfo();
		track.setId("t" + System.nanoTime());
		track.setName(name);
		track.setType(55);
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

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CollectionMyTrackActor actor = new CollectionMyTrackActor(host, null);
		host.setContentView(actor);
		actor.startLoading();
		for (int i = 0; i < 200 && actor.tracks.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ExpandableListAdapter adapter = actor.listView.getExpandableListAdapter();
		boolean listed = false;
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			View row = adapter.getChildView(0, i, false, null, actor.listView);
			if (name.equals(((TextView) row.findViewById(2131427379)).getText().toString())) {
				listed = ((TextView) row.findViewById(2131427381)).getText().toString().startsWith("结束于 2023-11-1");
			}
		}
		assertTrue(listed);
	}
}
