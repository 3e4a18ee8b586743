/*
 * Starts downloading the OfflineAreaInfo stored as the clicked view's tag through EngineCore; the
 * offline manager is only checked for availability here.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.uu.engine.core.EngineCore;

/**
 * 下载列表一行里的按钮：下载这一行区域的更新（行的tag为区域）
 */
class UpdateAreaClickListener implements View.OnClickListener {
	final MapOfflineDownloadActor actor;

	UpdateAreaClickListener(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		// Clicks are ignored when the manager is unavailable or the tag is not an area; the result
		// of startDownload is not acted on.
		if (offline != null && v.getTag() instanceof OfflineAreaInfo) {
			EngineCore.getInstance().startDownload((OfflineAreaInfo) v.getTag());
		}
	}
}
