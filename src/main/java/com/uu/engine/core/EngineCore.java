package com.uu.engine.core;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.maps.offline.OfflineManageInfo;
import com.uu.engine.download.DownloadTask;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎的启停：退出程序时结束导航、停止定位
 */
public class EngineCore {

	private static final EngineCore instance = new EngineCore();

	private volatile boolean running = true;

	public static EngineCore getInstance() {
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void shutdown() {
		running = false;
		RouteManager.stopGuide();
		AppConfig.getInstance().getLocationService().pause();
	}

	/**
	 * 正在下载的离线地图区域，每个区域一个任务；离线数据还没有初始化时为空表
	 */
	public List<DownloadTask> getTasks() {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		OfflineManageInfo downloading = offline == null ? null : offline.getDownloadingOfflineManageInfo();
		if (downloading != null && downloading.getAreaInfos() != null) {
			for (Object o : downloading.getAreaInfos()) {
				OfflineAreaInfo area = (OfflineAreaInfo) o;
				tasks.add(new DownloadTask(area.getAreaName(), DownloadTask.STATE_DOWNLOADING));
			}
		}
		return tasks;
	}
}
