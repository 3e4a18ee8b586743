/*
 * Robolectric tests for the bus search pager's two tabs: tab 1 searches stations and tab 0
 * searches lines. Each test types into a tab actor's `searchInput`, presses its `action_btn`,
 * polls the started Intents, and builds the next screen from the one it wants. The line test
 * continues through the line list to the line detail. Both tests end by pausing and resuming the
 * pager and checking that the tab's `progressDialog` is cleared.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellSearchBusViewPagerTest {

	/** 公交站点栏输入站名点搜索：本地服务找到的站打开站点列表页，列出站名与经过的线路 */
	@Test
	public void stationSearchOpensStationList() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		ActivityController<CellSearchBusViewPager> pager = Robolectric.buildActivity(CellSearchBusViewPager.class).setup();
		CellSearchBusViewPager screen = pager.get();
		// Tab 1 holds `stationActor`, and its input and button are used below.
		screen.selectTab(1);
		screen.stationActor.searchInput.setText("西单");
		screen.stationActor.findViewById(R.id.action_btn).performClick();

		Intent next = null;
		// Up to 100 rounds of 100 ms looper time and a 50 ms real sleep, keeping the last started
		// Intent.
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchBusStationList.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellSearchBusStationList.class.getName(), next.getComponent().getClassName());
		// The typed name is passed on as the `searchname` extra.
		assertEquals("西单", next.getStringExtra("searchname"));

		CellSearchBusStationList list = Robolectric.buildActivity(CellSearchBusStationList.class, next).setup().get();
		ListView stations = (ListView) list.findViewById(R.id.cell_list);
		assertTrue(stations.getAdapter().getCount() > 0);
		// Row 0 is built from the adapter, so it does not depend on the list having been laid out.
		android.view.View row = stations.getAdapter().getView(0, null, stations);
		assertTrue(((TextView) row.findViewById(R.id.poi_list_item_labe2)).getText().toString().contains("西单"));
		// 回到检索页：它收起检索栏的等待框
		pager.pause().resume();
		assertTrue(screen.stationActor.progressDialog == null);
	}

	/** 公交线路栏输入线路名点搜索：打开线路列表页，它按输入的名称与城市在本地服务找到线路；没输入时提示输入 */
	@Test
	public void lineSearchOpensLineList() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		ActivityController<CellSearchBusViewPager> pager = Robolectric.buildActivity(CellSearchBusViewPager.class).setup();
		CellSearchBusViewPager screen = pager.get();
		screen.selectTab(0);
		// Pressed with an empty box first, which only shows the prompt toast.
		screen.routeActor.findViewById(R.id.action_btn).performClick();
		assertEquals("请输入公交线路", ShadowToast.getTextOfLatestToast());
		screen.routeActor.searchInput.setText("1路");
		screen.routeActor.findViewById(R.id.action_btn).performClick();

		Intent next = null;
		// Up to 20 rounds of plain idling with no sleep, unlike the other waits in this file.
		for (int i = 0; i < 20 && (next == null || !next.getComponent().getClassName().equals(CellSearchBusRouteList.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellSearchBusRouteList.class.getName(), next.getComponent().getClassName());

		CellSearchBusRouteList list = Robolectric.buildActivity(CellSearchBusRouteList.class, next).setup().get();
		ListView lines = (ListView) list.findViewById(R.id.cell_groupbuy_list);
		// Waits until the adapter has rows, since the list fills in after the screen is set up.
		for (int i = 0; i < 100 && lines.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(lines.getAdapter().getCount() > 0);
		// The first item's string form must begin with the typed line name.
		assertTrue(String.valueOf(lines.getAdapter().getItem(0)).startsWith("1路"));
		// 点一条线路：取到站点后打开线路详情，显示这条线路的运营时间、间隔、站数/全长和票价
		lines.performItemClick(null, 0, 0);
		// `next` still holds the route-list Intent, so the loop runs until the list starts the
		// detail screen.
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchBusDetailList.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(list).getNextStartedActivity();
		}
		CellSearchBusDetailList detail = Robolectric.buildActivity(CellSearchBusDetailList.class, next).setup().get();
		// The detail fields are found by numeric ids, and each text is compared whole, labels
		// included.
		assertEquals("首末班车：05:00-23:00", ((TextView) detail.findViewById(2131560907)).getText().toString());
		assertEquals("发车间隔5分钟", ((TextView) detail.findViewById(2131560908)).getText().toString());
		assertEquals("全程票价：2元", ((TextView) detail.findViewById(2131560913)).getText().toString());
		assertEquals("8站/7.4km", ((TextView) detail.findViewById(2131560910)).getText().toString());
		pager.pause().resume();
		assertTrue(screen.routeActor.progressDialog == null);
	}
}
