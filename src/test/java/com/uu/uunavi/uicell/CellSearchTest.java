/*
 * Robolectric tests for the search menu. Grid positions 0, 3 and 4 open the name search, the
 * road-crossing search and the national-road search, and the title's locate button opens the city
 * setting. The grid and the locate button are found by numeric ids. Each test builds the screen
 * from the Intent the menu starts, drives it, and polls the looper where a request answers later.
 * The crossing and road tests also check the empty-input toast and follow a result to
 * `CellMoodShowLocation`.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodShowLocation;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellSearchTest {

	/** 搜索菜单点“名称搜索”：打开名称检索页，输入的名称在本地服务里检索到，打开结果页 */
	@Test
	public void nameItemRunsANameSearch() throws Exception {
		localserver.TestServer.baseUrl();
		// A new process: no search city picked on the city page yet.
		CityManager.setCity(0, null);
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearch menu = Robolectric.buildActivity(CellSearch.class).setup().get();
		GridView grid = (GridView) menu.findViewById(2131427805);
		// Position 0 is clicked with its own child view, which opens the name search at once.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(CellSearchNameViewPager.class.getName(), opened.getComponent().getClassName());

		CellSearchNameViewPager screen = Robolectric.buildActivity(CellSearchNameViewPager.class, opened).setup().get();
		((EditText) screen.findViewById(R.id.search_input)).setText("北京站");
		screen.findViewById(R.id.search_button).performClick();
		Intent next = null;
		// Up to 100 rounds of 100 ms looper time and a 50 ms real sleep, until the result page is
		// started.
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchNameResult.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellSearchNameResult.class.getName(), next.getComponent().getClassName());
	}

	/** 标题栏的定位按钮：定位请求做完后打开城市设置（检索城市，类型 0） */
	@Test
	public void locateOpensTheCitySettingWhenTheRequestEnds() {
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearch menu = Robolectric.buildActivity(CellSearch.class).setup().get();
		// Pressing the button by its numeric id and idling once lets the request end before the
		// started Intent is read.
		menu.findViewById(2131427391).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(CellSearchBusCitySetting.class.getName(), opened.getComponent().getClassName());
		// The default 9 differs from the expected 0, so a missing `city_setting_type` extra fails
		// the assert.
		assertEquals(0, opened.getByteExtra("city_setting_type", (byte) 9));
	}

	/** 搜索菜单点“路口”：两条路名检索到它们的路口，点路口在地图上以它为中心显示；没填路名不检索 */
	@Test
	public void crossingOpensAtItsPlace() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearch menu = Robolectric.buildActivity(CellSearch.class).setup().get();
		GridView grid = (GridView) menu.findViewById(2131427805);
		// Position 3 opens the crossing screen.
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		CellSearchIntersectionFirstRoad roads = Robolectric.buildActivity(CellSearchIntersectionFirstRoad.class, opened).setup().get();
		roads.findViewById(R.id.cell_road_search).performClick();
		// With both road boxes empty, pressing search only shows the prompt toast.
		assertEquals("请输入道路名称", ShadowToast.getTextOfLatestToast());

		((EditText) roads.findViewById(R.id.cell_road_first)).setText("长安街");
		((EditText) roads.findViewById(R.id.cell_road_second)).setText("东单");
		roads.findViewById(R.id.cell_road_search).performClick();
		ListView list = (ListView) roads.findViewById(R.id.cell_road_list);
		// Waits until the adapter has rows, since the crossing list fills in later.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals("长安街与东单北大街交叉口", list.getAdapter().getItem(0));
		// Clicking the crossing starts the map screen right away, so no polling follows.
		list.performItemClick(null, 0, 0);
		Intent show = shadowOf(roads).getNextStartedActivity();
		CellMoodShowLocation map = Robolectric.buildActivity(CellMoodShowLocation.class, show).setup().get();
		// Runs the map page's posted work so its centre is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		GeoPoint centre = ((MapView) map.findViewById(R.id.UUMapVIew)).getMapCenter();
		// The scaled coordinates must each be within 0.001 of the crossing's expected position.
		assertEquals(39.908, centre.getLatitude() / 9216000.0, 0.001);
		assertEquals(116.418, centre.getLongitude() / 9216000.0, 0.001);
	}

	/** 搜索菜单点“国道”：检索到的国道点开列出它经过的地区，点地区在地图上显示它；检索不到时清掉上次的结果并提示 */
	@Test
	public void nationalRoadListsItsAreas() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearch menu = Robolectric.buildActivity(CellSearch.class).setup().get();
		GridView grid = (GridView) menu.findViewById(2131427805);
		// Position 4 opens the national-road screen.
		grid.performItemClick(grid.getChildAt(4), 4, 0);
		CellSearchNationRoad roads = Robolectric.buildActivity(CellSearchNationRoad.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = (ListView) roads.findViewById(R.id.cell_road_list);
		((EditText) roads.findViewById(R.id.cell_road_first)).setText("世纪大道");
		roads.findViewById(R.id.cell_road_search).performClick();
		// The first search lists the road. Clicking it replaces the rows in the same list with the
		// areas it passes through.
		waitForFirstRow(list, "世纪大道");
		list.performItemClick(null, 0, 0);
		waitForFirstRow(list, "上海市");
		assertEquals("上海市", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent show = shadowOf(roads).getNextStartedActivity();
		assertEquals(CellMoodShowLocation.class.getName(), show.getComponent().getClassName());
		// The area name is passed on as `LocationAddress`.
		assertEquals("上海市", show.getStringExtra("LocationAddress"));

		((EditText) roads.findViewById(R.id.cell_road_first)).setText("火星大道");
		roads.findViewById(R.id.cell_road_search).performClick();
		// Polls for the not-found toast, since the answer comes later.
		for (int i = 0; i < 100 && !"未搜索到结果".equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
		// A search that finds nothing must leave the list empty, with no rows left from the
		// earlier results.
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * Polls until the first row equals `text`, for up to 100 rounds. It returns quietly on timeout
	 * and leaves any assert to the caller.
	 */
	private static void waitForFirstRow(ListView list, String text) throws InterruptedException {
		for (int i = 0; i < 100 && (list.getAdapter().getCount() == 0 || !text.equals(list.getAdapter().getItem(0))); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}
}
