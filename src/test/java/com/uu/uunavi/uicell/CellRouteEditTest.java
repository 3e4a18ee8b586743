package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.engine.route.manager.RouteManager;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.ArriveDestState;
import com.uu.uunavi.uicommon.RouteHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
		screen.findViewById(R.id.layoutBtn).performClick();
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

	/** 路线编辑页选了出行方式点“查路线”：算出后打开的路线页 */
	private static Intent calculate(int mode) throws Exception {
		CellRouteEdit screen = Robolectric.buildActivity(CellRouteEdit.class).setup().get();
		screen.findViewById(mode).performClick();
		screen.findViewById(R.id.btnActionPanel).performClick();
		Intent next = null;
		for (int i = 0; i < 100 && (next == null || next.getComponent().getClassName().equals(CellFU1.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		return next;
	}

	private static List<String> marks(CellViewBase page) {
		List<String> titles = new ArrayList<String>();
		for (Object overlay : ((MapView) page.findViewById(R.id.UUMapVIew)).getOverlays()) {
			if (overlay instanceof CinemaMarkerOverlay) {
				for (MapOverlayItem item : ((CinemaMarkerOverlay) overlay).getItems()) {
					titles.add(item.getTitle());
				}
			}
		}
		return titles;
	}

	/** 先算驾车，再算公交、步行：公交路线页画公交方案（带站点），步行路线页画步行路线，不再是前一条路线 */
	@Test
	public void busAndWalkPagesShowTheirOwnRoute() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("国贸", 39.9088, 116.4608));
		Intent drive = calculate(R.id.layoutBtn);
		assertEquals(CellRouteDriveRouteGuide.class.getName(), drive.getComponent().getClassName());

		Intent bus = calculate(R.id.layoutBtn2);
		assertEquals(CellRouteBusView.class.getName(), bus.getComponent().getClassName());
		CellRouteBusView busPage = Robolectric.buildActivity(CellRouteBusView.class, bus).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ArriveDestState.BUS, ArriveDestState.getState());
		assertTrue(marks(busPage).toString(), marks(busPage).contains("天安门西"));

		Intent walk = calculate(R.id.layoutBtn3);
		assertEquals(CellRouteWalkView.class.getName(), walk.getComponent().getClassName());
		CellRouteWalkView walkPage = Robolectric.buildActivity(CellRouteWalkView.class, walk).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ArriveDestState.WALK, ArriveDestState.getState());
		assertTrue(marks(walkPage).isEmpty());
	}
}
