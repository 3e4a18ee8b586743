/*
 * Opens the result map for a tapped name-search result. It saves the item's index and the current
 * page in PoiResultPageCache, then passes on the keywords, search type, city, address and incoming
 * sourceType.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 名称检索结果里点了一项：记下这一页与选中的序号，在地图上显示这一页的结果（按检索的关键字取出；选点时选中的地点交回选点的页面）
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchNameResult activity;

	SearchResultItemClickListener(CellSearchNameResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows. With one header, position 1 is poiList index 0, and a
		// tap on the header gives -1 and is ignored.
		int index = position - activity.listView.getHeaderViewsCount();
		if (activity.poiList == null || index < 0 || index >= activity.poiList.size()) {
			return;
		}
		PoiResultPageCache.setSelectedIndex(index);
		PoiResultPageCache.setCurrentPage(activity.currentPage);
		Intent intent = new Intent(activity, CellSearchArroundResultMap.class);
		intent.putExtra("searchContent", activity.searchKeywords);
		intent.putExtra("searchKeywords", activity.searchKeywords);
		intent.putExtra("searchType", activity.searchType);
		intent.putExtra("cityName", activity.cityName);
		// sourceType is forwarded and defaults to 0 when this page was opened without it.
		intent.putExtra("sourceType", activity.getIntent().getIntExtra("sourceType", 0));
		intent.putExtra("address", activity.address);
		activity.startActivity(intent);
	}
}
