/*
 * Starts downloading the area stored in the clicked view's tag. The actor's callback is told only
 * when the engine reports that the download began; any other tag is ignored.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.uu.engine.core.EngineCore;

/**
 * 城市行的下载键：下载键 tag 里的区域
 */
class CityClickListener implements View.OnClickListener {
	final MapOfflineCityListActor actor;

	CityClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof OfflineAreaInfo && EngineCore.getInstance().startDownload((OfflineAreaInfo) v.getTag())) {
			actor.callback.onDownloadStarted();
		}
	}
}
