package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicommon.LocationPicker;

/**
 * 点了搜索结果的一行：选中这个地点（交给选点的页面），关掉选点页
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchNameView view;

	ResultItemClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (view.poiInfos == null || position < 0 || position >= view.poiInfos.size()) {
			return;
		}
		PoiInfo poi = (PoiInfo) view.poiInfos.get(position);
		PlaceInfo place = new PlaceInfo();
		place.setName(poi.getName());
		place.setAddress(poi.getAddress());
		place.setPoint(new GeoPoint(poi.getLat(), poi.getLon()));
		LocationPicker.pickedPlace = place;
		view.hideKeyboard();
		view.activity.finish();
	}
}
