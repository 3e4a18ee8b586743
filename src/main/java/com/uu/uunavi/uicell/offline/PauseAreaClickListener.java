/*
 * Pauses the download of the OfflineAreaInfo stored as the clicked view's tag, then calls
 * notifyOfflineChanged so that views watching offline data can update.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.uu.engine.core.EngineCore;

/**
 * 下载列表一行里的按钮：暂停这一行的下载（行的tag为区域）
 */
class PauseAreaClickListener implements View.OnClickListener {
	final MapOfflineDownloadActor actor;

	PauseAreaClickListener(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		// Does nothing when the offline manager is unavailable or the tag holds anything other
		// than an area.
		if (offline != null && v.getTag() instanceof OfflineAreaInfo) {
			offline.pauseDownload((OfflineAreaInfo) v.getTag());
			EngineCore.getInstance().notifyOfflineChanged();
		}
	}
}
