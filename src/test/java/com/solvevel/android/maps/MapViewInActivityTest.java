/*
 * Runs a MapView through an Activity's lifecycle under Robolectric. The projection must match the
 * view's width and list at least one screen block before the activity is paused, stopped and
 * destroyed.
 */
package com.solvevel.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapViewInActivityTest {

	/** 放进界面的地图视图随界面创建、显示、暂停、恢复、销毁而不出错，并按窗口大小算出屏幕上的块 */
	@Test
	public void mapViewLivesThroughTheActivityLifecycle() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		MapView view = new MapView(activity);
		activity.setContentView(view);
		// Idling the main looper runs the pending layout pass; without it, getWidth would still be
		// 0.
		ShadowLooper.idleMainLooper();
		view.onPause();
		view.onResume();
		view.requestRender();
		assertTrue(view.getWidth() > 0);
		// The projection's width must follow the view's laid-out width.
		assertEquals(view.getWidth(), view.getProjection().width);
		assertFalse(view.getProjection().screenBlockIDs.isEmpty());
		controller.pause().stop().destroy();
	}
}
