/*
 * Starts a download for the OfflineAreaInfo at the tapped position in the actor's record list,
 * through EngineCore.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.uu.engine.core.EngineCore;

/**
 * 点已下载的一个区域：下载它的更新（已是最新的区域不再下载）
 */
class UpdateRecordItemClickListener implements AdapterView.OnItemClickListener {
	final MapOfflineDownloadActor actor;

	UpdateRecordItemClickListener(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check ignores taps past the end of recordItems or made while it is null.
		if (actor.recordItems != null && position < actor.recordItems.size()) {
			EngineCore.getInstance().startDownload((OfflineAreaInfo) actor.recordItems.get(position));
		}
	}
}
