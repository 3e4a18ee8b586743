/*
 * Rebuilds the downloaded section of the offline download page from the engine's records. It makes
 * one two-cell row per area, with the name and the size in megabytes, then creates or refreshes
 * the adapter. It touches views, so it is posted to run on the UI thread.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.uu.engine.core.EngineCore;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 在界面线程重列下载列表的已下载部分：每个区域一行（区域名与大小）
 */
class DownloadedListRunnable implements Runnable {
	final MapOfflineDownloadActor actor;

	DownloadedListRunnable(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.recordItems = EngineCore.getInstance().getDownloadRecords();
		// Cleared and refilled rather than replaced, so the list object handed to the adapter on
		// first run stays the same on later runs.
		actor.recordData.clear();
		for (int i = 0; i < actor.recordItems.size(); i++) {
			OfflineAreaInfo area = (OfflineAreaInfo) actor.recordItems.get(i);
			ListGroupItem row = new ListGroupItem();
			row.setLayoutId(R.layout.map_offline_download_finish_item);
			List cells = new ArrayList();
			ListCell name = new ListCell();
			name.setViewId(R.id.map_offline_download_finish_city_name_text);
			name.setText(area.getAreaName());
			cells.add(name);
			ListCell size = new ListCell();
			size.setViewId(R.id.map_offline_download_finish_city_size_text);
			// Same byte-to-megabyte conversion as the city list, for example 5242880 bytes gives
			// "5.0M".
			size.setText(String.format("%.1fM", Float.valueOf(area.getAreaTotalSize() / 1024.0F / 1024.0F)));
			cells.add(size);
			row.setCells(cells);
			actor.recordData.add(row);
		}
		// The adapter is created once, on the first run; later runs only notify it of the refilled
		// rows.
		if (actor.recordAdapter == null) {
			actor.recordAdapter = new SimpleModeAdapter(actor.context, actor.recordData);
			actor.recordList.setAdapter(actor.recordAdapter);
		} else {
			actor.recordAdapter.notifyDataSetChanged();
		}
		// With no records the whole section is hidden; the actor's empty view is then updated.
		actor.recordLayout.setVisibility(actor.recordData.isEmpty() ? View.GONE : View.VISIBLE);
		actor.updateEmptyView();
	}
}
