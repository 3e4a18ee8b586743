package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.route.manager.RouteManager;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.RouteHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellRouteEditTest {

	private static PlaceInfo place(String name, double lat, double lon) {
		PlaceInfo place = new PlaceInfo();
		place.setName(name);
		// SDK 的坐标单位：1/2560 角秒
		place.setPoint(new GeoPoint((int) (lat * 9216000), (int) (lon * 9216000)));
		return place;
	}

	/** 起点天安门西、终点国贸，点“查路线”：本地服务算出驾车路线，打开驾车路线页 */
	@Test
	public void driveRouteIsCalculatedAndShown() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		RouteManager.clearResult();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("国贸", 39.9088, 116.4608));
		CellRouteEdit screen = Robolectric.buildActivity(CellRouteEdit.class).setup().get();
		screen.findViewById(R.id.btnActionPanel).performClick();

		Intent next = null;
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellRouteDriveRouteGuide.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellRouteDriveRouteGuide.class.getName(), next.getComponent().getClassName());
		assertTrue(RouteManager.getDriveRoute().isValid());
		assertEquals("国贸", RouteManager.getDriveRoute().getEndName());
		CellRouteDriveRouteGuide guide = Robolectric.buildActivity(CellRouteDriveRouteGuide.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!guide.isFinishing());
	}
}
