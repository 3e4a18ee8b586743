/*
 * Turns the actor's search results into rows for the search ListView. Each AreaEntry becomes a row
 * of four cells: name, size, status text and a download button. The rows replace visibleItems,
 * then a new SimpleModeAdapter shows them and the result views are made visible.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.uu.engine.offline.AreaEntry;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 在界面线程显示搜索到的区域：名字、大小、下载状态，还没下载的带下载键
 */
class ShowResultRunnable implements Runnable {
	final MapOfflineCityListActor actor;

	ShowResultRunnable(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.searchResults == null) {
			return;
		}
		// One ItemClickListener is created on first use and shared by every row's button.
		if (actor.itemClickListener == null) {
			actor.itemClickListener = new ItemClickListener(actor);
		}
		// Cleared first so that rows from a previous search do not remain.
		actor.visibleItems.clear();
		for (int i = 0; i < actor.searchResults.size(); i++) {
			AreaEntry entry = (AreaEntry) actor.searchResults.get(i);
			ListGroupItem row = new ListGroupItem();
			row.setLayoutId(R.layout.map_offline_srch_city_item);
			List cells = new ArrayList();
			ListCell name = new ListCell();
			name.setViewId(R.id.map_offline_srch_city_name_text);
			name.setText(entry.info.getAreaName());
			cells.add(name);
			ListCell size = new ListCell();
			size.setViewId(R.id.map_offline_srch_city_size_text);
			size.setText(CityAreaAdapter.sizeText(entry.info));
			cells.add(size);
			ListCell status = new ListCell();
			status.setViewId(R.id.map_offline_srch_city_download_status_text);
			status.setText(CityAreaAdapter.statusText(entry.status));
			cells.add(status);
			ListCell download = new ListCell();
			download.setViewId(R.id.map_offline_srch_city_download_btn);
			download.setText("下载");
			// The entry travels with the button as its data. The button is visible only for status
			// 0, the same test ListItemClickListener uses.
			download.setData(entry);
			download.setVisible(entry.status == 0);
			download.setClickListener(actor.itemClickListener);
			cells.add(download);
			row.setCells(cells);
			actor.visibleItems.add(row);
		}
		actor.searchListView.setAdapter(new SimpleModeAdapter(actor.context, actor.visibleItems));
		actor.searchResultLayout.setVisibility(View.VISIBLE);
		actor.searchListView.setVisibility(View.VISIBLE);
	}
}
