package com.uu.uunavi.uicell.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.uu.engine.core.EngineCore;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** 离线地图页：下载中和已下载的区域分列，城市列表按名字查到未下载的城市，点它开始下载并回到下载列表 */
@RunWith(RobolectricTestRunner.class)
public class CellMapOfflineViewPagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void setOffline(OfflineDataManager manager) throws Exception {
		Field f = SolvevelManager.class.getDeclaredField("offlineDataManager");
		f.setAccessible(true);
		f.set(null, manager);
	}

	@After
	public void clear() throws Exception {
		setOffline(null);
	}

	@Test
	public void cityIsFoundAndDownloadStarts() throws Exception {
		Robolectric.buildActivity(MXNavi.class).setup();
		File dir = new File(folder.getRoot(), "viewpacket");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "areas.json"))) {
			out.write(("{\"version\":1,\"areas\":[{\"name\":\"北京\",\"total\":10,\"local\":10,\"status\":2},"
					+ "{\"name\":\"上海\",\"total\":10,\"local\":4,\"status\":1},{\"name\":\"广州\",\"total\":10,\"status\":0}]}")
					.getBytes("UTF-8"));
		}
		setOffline(new OfflineDataManager(folder.getRoot().getPath()));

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
