/*
 * Handles a tap on a whole search result row: the area at that position starts downloading only
 * when its status is 0, and the callback hears of it only if the engine accepts.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.core.EngineCore;
import com.uu.engine.offline.AreaEntry;

/**
 * 点搜索结果的一行：还没下载的区域开始下载
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MapOfflineCityListActor actor;

	ListItemClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores a tap that arrives after the results were cleared or shortened, which would
		// otherwise index past the list.
		if (actor.searchResults == null || position >= actor.searchResults.size()) {
			return;
		}
		AreaEntry entry = (AreaEntry) actor.searchResults.get(position);
		// Status 0 is the same test ShowResultRunnable uses to show a row's download button.
		if (entry.status == 0 && EngineCore.getInstance().startDownload(entry.info)) {
			actor.callback.onDownloadStarted();
		}
	}
}
