package com.uu.engine.core;

import static org.junit.Assert.assertEquals;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.uu.engine.download.DownloadTask;
import com.uu.engine.offline.AreaEntry;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** The offline map pages' view of the SDK's offline areas: each area's state, the downloads running and finished. */
@RunWith(RobolectricTestRunner.class)
public class EngineCoreOfflineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public static void setOffline(OfflineDataManager manager) throws Exception {
		Field f = SolvevelManager.class.getDeclaredField("offlineDataManager");
		f.setAccessible(true);
		f.set(null, manager);
	}

	/** The SDK's offline data under root: 北京 downloaded, 上海 downloading, 广州 not downloaded. */
	public static void useAreas(File root) throws Exception {
		File dir = new File(root, "viewpacket");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "areas.json"))) {
			out.write(("{\"version\":1,\"areas\":[{\"name\":\"北京\",\"total\":10,\"local\":10,\"status\":2},"
					+ "{\"name\":\"上海\",\"total\":10,\"local\":4,\"status\":1},{\"name\":\"广州\",\"total\":10,\"status\":0}]}")
					.getBytes("UTF-8"));
		}
		setOffline(new OfflineDataManager(root.getPath()));
	}

	@After
	public void clear() throws Exception {
		setOffline(null);
	}

	@Test
	public void areasCarryTheirDownloadState() throws Exception {
		assertEquals(0, EngineCore.getInstance().getAreaList().size());

		useAreas(folder.getRoot());

		List<AreaEntry> areas = EngineCore.getInstance().getAreaList();
		assertEquals(3, areas.size());
		assertEquals(2, areas.get(0).status);
		assertEquals(1, areas.get(1).status);
		assertEquals(0, areas.get(2).status);
		assertEquals(1, EngineCore.getInstance().getDownloadRecords().size());
		List<DownloadTask> tasks = EngineCore.getInstance().getTasks();
		assertEquals(1, tasks.size());
		assertEquals("上海", tasks.get(0).name);
		assertEquals(DownloadTask.STATE_DOWNLOADING, tasks.get(0).state);
	}
}
