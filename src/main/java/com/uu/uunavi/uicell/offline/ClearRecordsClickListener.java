/*
 * Deletes every downloaded area through the offline data manager, then notifies the engine of the
 * offline change once for the whole batch.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.uu.engine.core.EngineCore;

import java.util.ArrayList;

/**
 * 清空下载记录：删除全部已下载区域的数据
 */
class ClearRecordsClickListener implements View.OnClickListener {
	final MapOfflineDownloadActor actor;

	ClearRecordsClickListener(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		OfflineDataManager offline = SolvevelManager.getOfflineDataManager();
		// With no offline data manager, nothing is deleted and no change is announced.
		if (offline == null) {
			return;
		}
		// Loops over a copy, so changes to the engine's record list while deleting cannot disturb
		// the iteration.
		for (Object o : new ArrayList(EngineCore.getInstance().getDownloadRecords())) {
			offline.deleteDownload((OfflineAreaInfo) o);
		}
		EngineCore.getInstance().notifyOfflineChanged();
	}
}
