/*
 * Robolectric tests of the feedback location screens. CellFeedbackChooseLocation returns the
 * location held by IMLocationHolder when done is pressed. It also starts from a non-zero map
 * centre when the feedback screen opens it before any fix. CellFeedbackShowLocation marks the
 * location passed in its intent. The choose screen returns int extras under lower-case keys, while
 * the show screen is given long extras under capitalised keys.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.app.Activity;
import android.content.Intent;

import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.IMLocationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellFeedbackLocationTest {

	/** 反馈选位置：地图上选中的点在“完成”后作为结果带回 */
	@Test
	public void chosenLocationIsReturned() {
		Robolectric.buildActivity(MXNavi.class).setup();
		CellFeedbackChooseLocation screen = Robolectric.buildActivity(CellFeedbackChooseLocation.class).setup().get();
		ActorItem picked = new ActorItem();
		picked.setName("北京站");
		picked.setAddress("东城区");
		picked.setLongitude(1072983552);
		picked.setLatitude(367751347);
		// The current location is placed in the holder before done is clicked; the result extras
		// below must carry exactly these values.
		IMLocationHolder.setCurrent(picked);

		screen.findViewById(R.id.btn_done).performClick();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		// A default of 0 makes a missing extra fail the comparison.
		assertEquals(1072983552, result.getIntExtra("locationLon", 0));
		assertEquals(367751347, result.getIntExtra("locationLat", 0));
		assertEquals("北京站", result.getStringExtra("locationName"));
	}

	/** 反馈页的“位置”，设备还没有定位时：选位置的地图从地图的起点开始，不在 (0,0) */
	@Test
	public void thePickOpenedBeforeAFixStartsWhereTheMapsStart() {
		// Clearing the static location manager makes the run behave like a fresh process with no
		// fix.
		com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null; // a new process: no fix yet
		Robolectric.buildActivity(MXNavi.class).setup();
		CellFeedback feedback = Robolectric.buildActivity(CellFeedback.class).setup().get();
		tapShown(feedback.findViewById(R.id.mainBar_locationSend));
		// The pick screen is built from the intent that the feedback screen started for a result.
		CellFeedbackChooseLocation pick = Robolectric.buildActivity(CellFeedbackChooseLocation.class,
				shadowOf(feedback).getNextStartedActivityForResult().intent).setup().get();
		// The centre's string form is the failure message, so a failed run shows where the map
		// actually started.
		assertTrue(pick.mapView.getMapCenter().toString(), pick.mapView.getMapCenter().getLatitude() > 0
				&& pick.mapView.getMapCenter().getLongitude() > 0); // the login point, else the maps' default
	}

	/** 反馈位置显示：传入的位置在地图上有一个标注 */
	@Test
	public void shownLocationGetsMarker() {
		Robolectric.buildActivity(MXNavi.class).setup();
		// Longs under the keys LocationLon and LocationLat, unlike the int keys the choose screen
		// returns.
		Intent intent = new Intent().putExtra("LocationLon", 1072983552L).putExtra("LocationLat", 367751347L)
				.putExtra("locationName", "北京站");
		CellFeedbackShowLocation screen = Robolectric.buildActivity(CellFeedbackShowLocation.class, intent).setup().get();

		List<MapOverlayItem> marked = new ArrayList<MapOverlayItem>();
		// Items are collected from every CinemaMarkerOverlay because the overlay list can also
		// hold other kinds of overlay.
		for (Object overlay : screen.mapView.getOverlays()) {
			if (overlay instanceof CinemaMarkerOverlay) {
				marked.addAll(((CinemaMarkerOverlay) overlay).getItems());
			}
		}
		boolean found = false;
		for (MapOverlayItem item : marked) {
			// Using |= means any one matching item sets found, whatever its position in the list.
			found |= item.getPoint().getLongitude() == 1072983552 && item.getPoint().getLatitude() == 367751347;
		}
		assertTrue(found);
	}
}
