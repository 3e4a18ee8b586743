/*
 * Opens CellPlaceSelectView at a given position and checks that tapping the position row hands the
 * same coordinates back with RESULT_OK. MXNavi is set up first, and the page is taken through
 * pause, stop and destroy before its result is read.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CellPlaceSelectViewTest {

	/** 选地点位置：地图以传入的位置为中心，“位置”一行把地图中心带回新增地点页读的 locationLon/locationLat */
	@Test
	public void positionRowReturnsMapCentre() {
		Robolectric.buildActivity(MXNavi.class).setup();
		// The map is centred on these lon and lat extras, so they are expected back unchanged as
		// locationLon and locationLat.
		Intent intent = new Intent().putExtra("lon", 1072983552).putExtra("lat", 367751347);
		ActivityController<CellPlaceSelectView> page = Robolectric.buildActivity(CellPlaceSelectView.class, intent).setup();
		CellPlaceSelectView screen = page.get();

		screen.findViewById(R.id.place_pos).performClick();
		page.pause().stop().destroy(); // as the system ends a finished page (its onDestroy gives the maps their taps back)

		// Result code and intent are read from the shadow after destroy; a missing extra would
		// come back as the default 0 and fail the compare.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(1072983552, result.getIntExtra("locationLon", 0));
		assertEquals(367751347, result.getIntExtra("locationLat", 0));
	}
}
