/*
 * Pauses a download picked from the task list. A DownloadTask is matched to an area by its name
 * only, so the listener searches the areas currently downloading for the matching OfflineAreaInfo
 * and pauses that one.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.maps.offline.OfflineManageInfo;
import com.uu.engine.core.EngineCore;
import com.uu.engine.download.DownloadTask;

/**
 * 点下载中的一个任务：暂停它的下载
 */
class PauseTaskItemClickListener implements AdapterView.OnItemClickListener {
	final MapOfflineDownloadActor actor;

	PauseTaskItemClickListener(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		// Bails out when the manager is missing or the position lies past the current task list.
		if (offline == null || actor.taskItems == null || position >= actor.taskItems.size()) {
			return;
		}
		DownloadTask task = (DownloadTask) actor.taskItems.get(position);
		OfflineManageInfo downloading = offline.getDownloadingOfflineManageInfo();
		if (downloading == null || downloading.getAreaInfos() == null) {
			return;
		}
		// Matches by area name: only the first area whose name equals task.name is paused and
		// reported, and no match leaves everything untouched.
		for (Object o : downloading.getAreaInfos()) {
			OfflineAreaInfo area = (OfflineAreaInfo) o;
			if (area.getAreaName().equals(task.name)) {
				offline.pauseDownload(area);
				EngineCore.getInstance().notifyOfflineChanged();
				return;
			}
		}
	}
}
