package com.uu.uunavi.uicell.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.engine.core.EngineCore;
import com.uu.engine.core.EngineCoreOfflineTest;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 离线地图页：下载中和已下载的区域分列，城市列表按名字查到未下载的城市，点它开始下载并回到下载列表 */
@RunWith(RobolectricTestRunner.class)
public class CellMapOfflineViewPagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clear() throws Exception {
		EngineCoreOfflineTest.setOffline(null);
	}

	@Test
	public void cityIsFoundAndDownloadStarts() throws Exception {
		Robolectric.buildActivity(MXNavi.class).setup();
		EngineCoreOfflineTest.useAreas(folder.getRoot());

		CellMapOfflineViewPager screen = Robolectric.buildActivity(CellMapOfflineViewPager.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.currentTab);
		assertEquals(1, screen.downloadActor.taskData.size());
		assertEquals(1, screen.downloadActor.recordData.size());

		screen.selectTab(1);
		MapOfflineCityListActor cities = screen.cityListActor;
		for (int i = 0; i < 50 && !cities.loaded; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(3, cities.lifeService.getGroupCount());

		((EditText) cities.findViewById(R.id.offlineSearchEdit1)).setText("广");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cities.searchResults.size());
		ListView results = (ListView) cities.findViewById(R.id.searchResultList1);
		results.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.currentTab);
		assertEquals(2, EngineCore.getInstance().getDownloadTasks().size());
		assertEquals(2, screen.downloadActor.taskData.size());
	}
}
