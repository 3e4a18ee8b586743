/*
 * Static helpers for the route edit page. pick records pendingAction, clears
 * LocationPicker.pickedPlace and sets CellRouteEdit as its source before opening
 * CellRouteSelectPos with sourceType 1. useAsEnd copies a favorite into endPlace, the route
 * history and the end text.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

import com.uu.engine.user.favorite.FavoritePlace;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.RouteHistory;

import com.solvevel.android.util.GeoPoint;

/**
 * 路线编辑页选地点：记下要做的事（1 起点，2 终点，3/4/5 常用地点），打开选点页面；
 * 选好的地点回到路线编辑页时由它的 applyPendingAction 用上
 */
final class RoutePlacePick {

	private RoutePlacePick() {
	}

	static void pick(CellRouteEdit edit, byte action) {
		pick(edit, action, null);
	}

	/** name 不为空时，选点页面一打开就按它搜索 */
	static void pick(CellRouteEdit edit, byte action, String name) {
		edit.pendingAction = action;
		// Cleared so that a place left over from an earlier pick is not taken as this pick's
		// result.
		LocationPicker.pickedPlace = null;
		LocationPicker.sourceActivity = CellRouteEdit.class;
		Intent intent = new Intent(edit, CellRouteSelectPos.class);
		intent.putExtra("sourceType", 1);
		// A null name is put as the extra too, so the picker opens with no search.
		intent.putExtra("searchName", name);
		edit.startActivity(intent);
	}

	/** 常用地点作为终点 */
	static void useAsEnd(CellRouteEdit edit, FavoritePlace place) {
		PlaceInfo end = new PlaceInfo();
		end.setName(place.getName());
		end.setAddress(place.getAddress());
		end.setPoint(new GeoPoint(place.getLatitude(), place.getLongitude()));
		edit.endPlace = end;
		RouteHistory.setEnd(end);
		edit.endText.setText(end.getName());
	}
}
