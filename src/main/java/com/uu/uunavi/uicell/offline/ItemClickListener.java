/*
 * Starts a download for the area stored in a search row's button tag and notifies the callback
 * only when the engine accepts it.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.uu.engine.core.EngineCore;
import com.uu.engine.offline.AreaEntry;

/**
 * 搜索结果一行的下载键：下载这个区域（键的 tag 为 AreaEntry）
 */
class ItemClickListener implements View.OnClickListener {
	final MapOfflineCityListActor actor;

	ItemClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		// A missing tag or a tag that is not an AreaEntry is ignored; the instanceof test runs
		// first, so the cast that follows cannot fail.
		if (v.getTag(com.uu.uunavi.uicell.base.SimpleModeAdapter.TAG_KEY) instanceof AreaEntry
				&& EngineCore.getInstance().startDownload(((AreaEntry) v.getTag(com.uu.uunavi.uicell.base.SimpleModeAdapter.TAG_KEY)).info)) {
			actor.callback.onDownloadStarted();
		}
	}
}
