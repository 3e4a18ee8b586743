/*
 * Handles a tapped result row for one of two owners, chosen by the constructor used. For a
 * SearchArroundActor, it records the row in PoiResultPageCache and opens the surrounding-result
 * map with the keyword and address. For a SearchNameView, it copies the POI's name, address and
 * position into LocationPicker.pickedPlace and then finishes the view's activity.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicell.CellSearchArroundResultMap;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 点了搜索结果的一行：选中这个地点（交给选点的页面），关掉选点页；
 * 周边页列在页内的结果：在结果地图上看这一项
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchNameView view;

	private final SearchArroundActor arroundActor;

	ResultItemClickListener(SearchNameView view) {
		this.view = view;
		this.arroundActor = null;
	}

	ResultItemClickListener(SearchArroundActor arroundActor) {
		this.view = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (arroundActor != null) {
			// Taps beyond the actor's poiInfoList, or with no list, are ignored.
			if (arroundActor.poiInfoList == null || position < 0 || position >= arroundActor.poiInfoList.size()) {
				return;
			}
			arroundActor.hideKeyboard();
			// The selection is stored and the page reset to 1 before the intent starts, so the map
			// page reads this row.
			PoiResultPageCache.setSelectedIndex(position);
			PoiResultPageCache.setCurrentPage(1);
			Intent intent = new Intent(arroundActor.viewPager, CellSearchArroundResultMap.class);
			intent.putExtra("searchContent", arroundActor.searchKeyword);
			intent.putExtra("searchKeywords", arroundActor.searchKeyword);
			intent.putExtra("address", arroundActor.viewPager.address);
			arroundActor.viewPager.startActivity(intent);
			return;
		}
		if (view.poiInfos == null || position < 0 || position >= view.poiInfos.size()) {
			return;
		}
		PoiInfo poi = (PoiInfo) view.poiInfos.get(position);
		PlaceInfo place = new PlaceInfo();
		place.setName(poi.getName());
		place.setAddress(poi.getAddress());
		// GeoPoint takes latitude first and then longitude, in the order the POI supplies them.
		place.setPoint(new GeoPoint(poi.getLat(), poi.getLon()));
		// pickedPlace is set before the activity finishes, so it already holds this place when the
		// screen closes.
		LocationPicker.pickedPlace = place;
		view.hideKeyboard();
		view.activity.finish();
	}
}
