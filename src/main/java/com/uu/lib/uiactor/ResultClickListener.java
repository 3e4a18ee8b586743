/*
 * Opens the surrounding-result map for a tapped row of the surrounding-name panel, after storing
 * that row as the selected index on page 1 of PoiResultPageCache.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uunavi.uicell.CellSearchArroundResultMap;
import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 周边名称检索的结果：在结果地图上看点中的这一项
 */
final class ResultClickListener implements AdapterView.OnItemClickListener {

	private final SearchArroundNameActor actor;

	ResultClickListener(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row outside the actor's result list, or a tap when there is no list, is ignored, so
		// such taps open nothing.
		if (actor.searchResults == null || position < 0 || position >= actor.searchResults.size()) {
			return;
		}
		PoiResultPageCache.setSelectedIndex(position);
		PoiResultPageCache.setCurrentPage(1);
		Intent intent = new Intent(actor.context, CellSearchArroundResultMap.class);
		String keyword = actor.searchInput.getText().toString().trim();
		// The trimmed input is passed to the map page both as searchContent and as searchKeywords.
		intent.putExtra("searchContent", keyword);
		intent.putExtra("searchKeywords", keyword);
		actor.context.startActivity(intent);
	}
}
