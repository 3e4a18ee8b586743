/*
 * Opens the around result map for a tapped in-page result. The selection passes through
 * PoiResultPageCache, and the keyword and address pass through the intent.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 页内的检索结果里点了一项：记下选中的序号，在地图上显示这些结果
 */
final class ArroundResultItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchArround activity;

	ArroundResultItemClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null poiInfoList or a position outside it is ignored, so a row with no matching result
		// opens nothing.
		if (activity.poiInfoList == null || position < 0 || position >= activity.poiInfoList.size()) {
			return;
		}
		activity.hideKeyboard();
		PoiResultPageCache.setSelectedIndex(position);
		// In-page results are treated as page 1, so the map starts on the first page with the
		// tapped row selected.
		PoiResultPageCache.setCurrentPage(1);
		Intent intent = new Intent(activity, CellSearchArroundResultMap.class);
		intent.putExtra("searchContent", activity.keyword);
		// The same keyword is sent as both searchContent and searchKeywords.
		intent.putExtra("searchKeywords", activity.keyword);
		intent.putExtra("address", activity.address);
		activity.startActivity(intent);
	}
}
