/*
 * A process-wide singleton that stops guidance and location on shutdown and sits in front of the
 * SolvevelManager offline-map data. The list methods query the offline manager on each call and
 * return empty lists while it is absent. startDownload and initOffline start the work. Passed to
 * initManageInfo as the IOfflineListener, this object turns each download event into a post to the
 * main looper. There notifyOfflineChanged calls every registered EngineListener.
 */
package com.uu.engine.core;

import android.os.Handler;
import android.os.Looper;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.IOfflineListener;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.maps.offline.OfflineManageInfo;
import com.uu.engine.download.DownloadTask;
import com.uu.engine.offline.AreaEntry;
import com.uu.engine.offline.EngineListener;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 引擎的启停：退出程序时结束导航、停止定位；离线地图区域与下载
 */
public class EngineCore implements IOfflineListener {

	private static final EngineCore instance = new EngineCore();

	/**
	 * Set to false by shutdown and never set back; volatile so isRunning sees the change from
	 * other threads.
	 */
	private volatile boolean running = true;

	/**
	 * A copy-on-write list lets notifyOfflineChanged iterate while listeners are added or removed
	 * on other threads.
	 */
	private final List<EngineListener> listeners = new CopyOnWriteArrayList<EngineListener>();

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
		// The null checks mean a missing manager or info gives an empty list instead of an
		// exception.
		OfflineManageInfo downloading = offline == null ? null : offline.getDownloadingOfflineManageInfo();
		if (downloading != null && downloading.getAreaInfos() != null) {
			for (Object o : downloading.getAreaInfos()) {
				OfflineAreaInfo area = (OfflineAreaInfo) o;
				// Each task is built from the area name alone and is always in STATE_DOWNLOADING.
				tasks.add(new DownloadTask(area.getAreaName(), DownloadTask.STATE_DOWNLOADING));
			}
		}
		return tasks;
	}

	public List<DownloadTask> getDownloadTasks() {
		return getTasks();
	}

	/** 已下载完的离线地图区域（OfflineAreaInfo）；离线数据还没有初始化时为空表 */
	public List getDownloadRecords() {
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		OfflineManageInfo completed = offline == null ? null : offline.getCompletedOfflineManageInfo();
		// When present, the list from getAreaInfos is returned as it is.
		return completed == null || completed.getAreaInfos() == null ? new ArrayList() : completed.getAreaInfos();
	}

	/**
	 * 离线地图的全部区域（AreaEntry），各带下级区域与下载状态；离线数据还没有初始化时为空表
	 */
	public List<AreaEntry> getAreaList() {
		List<AreaEntry> entries = new ArrayList<AreaEntry>();
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		OfflineManageInfo all = offline == null ? null : offline.getOfflineManageInfo();
		if (all == null || all.getAreaInfos() == null) {
			return entries;
		}
		// The three status lists are fetched once and shared by the whole recursive walk.
		List downloading = areas(offline.getDownloadingOfflineManageInfo());
		List completed = areas(offline.getCompletedOfflineManageInfo());
		List updates = areas(offline.getUpdateOfflineManageInfo());
		for (Object o : all.getAreaInfos()) {
			entries.add(entryOf((OfflineAreaInfo) o, downloading, completed, updates));
		}
		return entries;
	}

	private static AreaEntry entryOf(OfflineAreaInfo area, List downloading, List completed, List updates) {
		AreaEntry entry = new AreaEntry();
		entry.info = area;
		// Update (3) wins over completed (2), which wins over downloading (1); otherwise 0.
		// Example: an area in both the completed and update lists reports 3. The contains checks
		// rely on OfflineAreaInfo equality.
		entry.status = updates.contains(area) ? 3 : completed.contains(area) ? 2 : downloading.contains(area) ? 1 : 0;
		// children is only assigned when the area has at least one sub-area.
		if (area.getSubAreaInfos() != null && !area.getSubAreaInfos().isEmpty()) {
			List<AreaEntry> children = new ArrayList<AreaEntry>();
			for (Object o : area.getSubAreaInfos()) {
				children.add(entryOf((OfflineAreaInfo) o, downloading, completed, updates));
			}
			entry.children = children;
		}
		return entry;
	}

	private static List areas(OfflineManageInfo info) {
		return info == null || info.getAreaInfos() == null ? new ArrayList() : info.getAreaInfos();
	}

	public void addListener(EngineListener listener) {
		// Null and duplicate registrations are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(EngineListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 开始下载一个离线地图区域（已下载完的不再下载），并通知界面
	 *
	 * @return 离线数据还没有初始化时为false
	 */
	public boolean startDownload(OfflineAreaInfo area) {
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		if (offline == null || area == null) {
			return false;
		}
		offline.downloadOfflineData(area);
		// Listeners are told straight away, on the calling thread, without waiting for the
		// download to start.
		notifyOfflineChanged();
		return true;
	}

	/**
	 * 离线地图：在工作线程里向地图服务器取区域列表（SolvevelManager.initMap 之后），下载的变化报给本对象
	 */
	public void initOffline() {
		final OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		if (offline == null) {
			return;
		}
		// The area fetch runs on its own OfflineAreas thread, so the caller is not blocked. The
		// onOfflineUpdate(null) that follows makes listeners reload once the fetch returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				offline.initManageInfo(offline.getVersionCode(), EngineCore.this);
				onOfflineUpdate(null);
			}
		}, "OfflineAreas").start();
	}

	// 下载线程报来的变化：回到界面线程通知界面

	public void onOfflineCompleted(OfflineAreaInfo area) {
		onOfflineUpdate(area);
	}

	public void onOfflineDataError(OfflineAreaInfo area) {
		onOfflineUpdate(area);
	}

	public void onOfflineInterrupted(OfflineAreaInfo area) {
		onOfflineUpdate(area);
	}

	public void onOfflineNetError(OfflineAreaInfo area) {
		onOfflineUpdate(area);
	}

	public void onOfflineStarted(OfflineAreaInfo area) {
		onOfflineUpdate(area);
	}

	public void onOfflineUpdate(OfflineAreaInfo area) {
		// A Handler on the main looper is created for each event, so listeners are always called
		// on the main thread, whatever thread reported the event.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notifyOfflineChanged();
			}
		});
	}

	/** 离线地图的下载有变化时通知界面 */
	public void notifyOfflineChanged() {
		// Calls listeners on the current thread: the main thread when reached from
		// onOfflineUpdate, the caller's thread when reached from startDownload.
		for (EngineListener listener : listeners) {
			listener.onOfflineChanged();
		}
	}
}
