/*
 * Makes the order's hotel the end point of a route and opens the route edit page.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.Intent;
import android.view.View;

import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicell.CellRouteEdit;
import com.uu.uunavi.uicommon.RouteHistory;

/**
 * 订单详情的“导航”：以酒店为终点打开路线页
 */
final class NavigateClickListener implements View.OnClickListener {

	private final CellHotelMyOrderDetialInfo activity;

	NavigateClickListener(CellHotelMyOrderDetialInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlaceInfo end = new PlaceInfo();
		end.setName(activity.hotelInfo.getName());
		end.setPoint(activity.hotelInfo.getLocation());
		// The end point is stored in RouteHistory before the route page is started.
		RouteHistory.setEnd(end);
		activity.startActivity(new Intent(activity, CellRouteEdit.class));
	}
}
