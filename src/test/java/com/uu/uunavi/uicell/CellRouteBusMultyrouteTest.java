/*
 * Sets a start and an end in RouteHistory, opens CellRouteBusMultyroute with rcType 2, taps the
 * second tab and waits for bus plans from the local route service. The first row's title must be
 * "1. " followed by the name of RouteManager's first plan. Tapping that row must start
 * CellRouteBusDetailRoute, whose summary and three step groups are checked.
 * RouteManager.clearResult runs first so that no earlier result can fill the list before this
 * calculation.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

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
public class CellRouteBusMultyrouteTest {

	private static PlaceInfo place(String name, double lat, double lon) {
		PlaceInfo place = new PlaceInfo();
		place.setName(name);
		// Degrees times 9216000 give the SDK units, latitude first; for example 39.9074 becomes
		// 367786598.4, cut to 367786598.
		place.setPoint(new GeoPoint((int) (lat * 9216000), (int) (lon * 9216000)));
		return place;
	}

	/**
	 * 起点天安门西、终点国贸：点“少换乘”页签，本地服务算出公交方案并列出；点第一条打开它的详情，
	 * 列出各段（步行、乘车）与乘车段的站数
	 */
	@Test
	public void plansAreCalculatedListedAndShownInDetail() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		RouteManager.clearResult();
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("国贸", 39.9088, 116.4608));
		CellRouteBusMultyroute screen = Robolectric.buildActivity(CellRouteBusMultyroute.class,
				new Intent().putExtra("rcType", 2)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.route_multyroute_listview);

		screen.findViewById(R.id.tab2layout).performClick();
		// Polls until the list has an adapter with rows, up to 100 rounds of 100 ms looper time
		// plus a 50 ms sleep.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(list.getAdapter().getCount() > 0);
		// The expected text comes from RouteManager's first plan rather than a literal; the test
		// only requires it to ride 1路 or 地铁1号线.
		String plan = RouteManager.getBusPlans(1)[0].getName();
		assertTrue(plan.contains("1路") || plan.contains("地铁1号线"));
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.routetitle);
		assertEquals("1. " + plan, title.getText().toString());

		// The clicked view is a row freshly made by the adapter, with position 0 and id 0 passed
		// to the listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// 其他测试留下的页面消息也可能从本页打开页面：只找详情页
		while (next != null && !next.getComponent().getClassName().equals(CellRouteBusDetailRoute.class.getName())) {
			// Reads started intents until one is for the detail page; if none is, next ends null
			// and the assert below fails.
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellRouteBusDetailRoute.class.getName(), next.getComponent().getClassName());
		// The detail page is built from the started intent, so it gets the extras the list page
		// put in.
		CellRouteBusDetailRoute detail = Robolectric.buildActivity(CellRouteBusDetailRoute.class, next).setup().get();
		assertTrue(!detail.isFinishing());
		assertEquals(plan, ((TextView) detail.findViewById(R.id.routeSummaryTitle)).getText().toString());
		ExpandableListView steps = (ExpandableListView) detail.findViewById(R.id.routeListView);
		// 步行到上车站、乘车、步行到终点
		assertEquals(3, steps.getExpandableListAdapter().getGroupCount());
		// Group 1 is the ride between the two walks, and its station_name view must show the plan
		// name.
		TextView ride = (TextView) steps.getExpandableListAdapter().getGroupView(1, false, null, steps).findViewById(R.id.station_name);
		assertEquals(plan, ride.getText().toString());
	}
}
