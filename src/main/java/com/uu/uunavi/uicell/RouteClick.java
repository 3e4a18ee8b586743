/*
 * Route button of the POI detail page. It builds a PlaceInfo from currentPoi's name and
 * coordinates and passes it to dealSetStartOrDestPoint with true and Boolean.FALSE.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;

/**
 * 地点详情页的“路线”：把这个地点设为终点，去路线编辑页（页面上已有路线时先问是作起点还是终点）
 */
final class RouteClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	RouteClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dealSetStartOrDestPoint(true, Boolean.FALSE, place(activity));
	}

	/** 详情页的地点作为路线的一端 */
	static PlaceInfo place(CellPoiDetail activity) {
		PlaceInfo place = new PlaceInfo();
		place.setName(activity.currentPoi.getName());
		// GeoPoint takes latitude first here, then longitude.
		place.setPoint(new GeoPoint(activity.currentPoi.getLatitude(), activity.currentPoi.getLongitude()));
		return place;
	}
}
