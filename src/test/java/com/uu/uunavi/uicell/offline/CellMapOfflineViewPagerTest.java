/*
 * Sets up MXNavi so the app's startup loads the offline areas, then waits until 成都市 appears and
 * checks five more cities. It opens the offline screen, switches to tab 1, waits for the city list
 * actor to load, and expects one group per area. Typing a name with no match leaves the results
 * empty but keeps the result layout shown. A name with one match lets that city be clicked, which
 * switches back to tab 0. The download actor then records one finished area, and EngineCore's
 * first download record is 广州市.
 */
package com.uu.uunavi.uicell.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.engine.core.EngineCore;
import com.uu.engine.offline.AreaEntry;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图页：程序启动时从地图服务器取来的区域（每个城市一个）列在城市列表里，按名字查到城市，点它开始下载并回到下载列表。
 * 启动时 SolvevelManager.initMap 在建好离线数据之后停在加载 sdk_decrypt 库（这里没有）上，其后的定位、地图样式等没有建立；
 * 离线区域的列表和下载用不到它们。
 */
@RunWith(RobolectricTestRunner.class)
public class CellMapOfflineViewPagerTest {

	/**
	 * Rebuilds the list on every call, so each waitFor check sees the current area list.
	 */
	private static List<String> areaNames() {
		List<String> names = new ArrayList<String>();
		for (AreaEntry area : EngineCore.getInstance().getAreaList()) {
			names.add(area.info.getAreaName());
		}
		return names;
	}

	/**
	 * Polls up to 200 times, each round sleeping 50 ms and advancing the looper 50 ms, about 10 s
	 * in all. It returns quietly if the condition never holds, and the following assertion then
	 * reports the failure.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void serverAreasAreListedAndACityDownloads() throws Exception {
		TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// 成都市 marks that the area list has arrived.
		waitFor(() -> areaNames().contains("成都市"));
		assertTrue(areaNames().containsAll(java.util.Arrays.asList("北京市", "上海市", "广州市", "深圳市", "杭州市")));

		CellMapOfflineViewPager screen = Robolectric.buildActivity(CellMapOfflineViewPager.class).setup().get();
		// Tab 1 holds the city list actor used below.
		screen.selectTab(1);
		MapOfflineCityListActor cities = screen.cityListActor;
		waitFor(() -> cities.loaded);
		// The adapter has exactly one group per area known to EngineCore.
		assertEquals(areaNames().size(), cities.areaAdapter.getGroupCount());

		EditText search = (EditText) cities.findViewById(R.id.offlineSearchEdit1);
		search.setText("西安");
		shadowOf(Looper.getMainLooper()).idle();
		// 西安 matches no area, yet the result layout is still visible.
		assertEquals(0, cities.searchResults.size());
		assertEquals(View.VISIBLE, cities.findViewById(R.id.searchResultLayout1).getVisibility());
		search.setText("广");
		shadowOf(Looper.getMainLooper()).idle();
		// 广 matches exactly one area.
		assertEquals(1, cities.searchResults.size());
		ListView results = (ListView) cities.findViewById(R.id.searchResultList1);
		results.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a city switches the screen back to tab 0, the download list.
		assertEquals(0, screen.currentTab);
		// 区域的文件（这里是空的）下载完，列进已下载的
		waitFor(() -> screen.downloadActor.recordData.size() == 1);
		// The first download record must be the city that was clicked.
		assertEquals("广州市", ((com.solvevel.android.maps.offline.OfflineAreaInfo) EngineCore.getInstance()
				.getDownloadRecords().get(0)).getAreaName());
	}
}
