/*
 * Handles the three actions of the location bubble: search around, show details and set as
 * destination. Each one reads params[0] as a NormalContentAdapter and params[1] as the item,
 * dismisses the popup, and starts the target activity with FLAG_ACTIVITY_CLEAR_TOP and the item's
 * data as extras.
 */
package com.uu.uunavi.ui.helper.popup;

import android.content.Intent;

import com.uu.uunavi.ui.DetailActivity;
import com.uu.uunavi.ui.RouteBusDetailMapActivity;
import com.uu.uunavi.ui.RouteEntranceActivity;
import com.uu.uunavi.ui.RouteWalkDetailListMapActivity;
import com.uu.uunavi.ui.SearchAroundActivity;
import com.uu.uunavi.ui.adapter.popup.LocationContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;

/**
 * 位置泡泡的操作处理类
 */
public class LocationPopupHelper extends NormalPopupHelper {

	public LocationPopupHelper(MapActivity activity) {
		super(activity);
	}

	

	@Override
	public final void onAroundSearch(Object... params) {
		NormalContentAdapter llAdapter = (NormalContentAdapter) params[0];
		Object item = params[1];

		dismissPopup();

		Intent i = new Intent();
		i.setClass(getActivity(), SearchAroundActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		//添加搜索中心点坐标（周边页读经纬度，GeoPoint 以 1/2560 秒计）
		i.putExtra("lat", llAdapter.getPoint(item).latitude / 2560.0 / 3600);
		i.putExtra("lon", llAdapter.getPoint(item).longitude / 2560.0 / 3600);
		i.putExtra("type", llAdapter.getType(item));
		int type = llAdapter.getType(item);
		String pointName = llAdapter.getName(item);
		// For origin 5, the name is cut at the first "(": "A(B)" gives "A", and a name without "("
		// stays whole. Other origins build the address with formatAddress.
		if (llAdapter.getOrigin() == 5) {
			//添加搜索中心点名称
			String poiName = pointName.split("\\(")[0];
			i.putExtra("address", poiName);

		} else {
			//添加搜索中心点名称
			String addr = formatAddress(type, pointName, item);
			i.putExtra("address", addr);
		}
		// When the caller is a bus or walk route detail map, its calcType (default 2 or 4) and
		// selected index are forwarded, with fromWhere set to 1 or 2, so the around-search page
		// receives them.
		if (getActivity() instanceof RouteBusDetailMapActivity) {
			i.putExtra("fromWhere", 1);
			i.putExtra("calcType",((MapActivity) getActivity()).getIntent().getIntExtra("calcType", 2));
			i.putExtra("selectedBusRouteIndex",((MapActivity) getActivity()).getIntent().getIntExtra("selectedBusRouteIndex", 0));
		}
		else if (getActivity() instanceof RouteWalkDetailListMapActivity) { // 从步行详情地图进入到搜索附近的时候所需要的参数
			i.putExtra("fromWhere", 2);
			i.putExtra("calcType",((MapActivity) getActivity()).getIntent().getIntExtra("calcType", 4));
			i.putExtra("selectWalkDetailIndex",((MapActivity) getActivity()).getIntent().getIntExtra("selectWalkDetailIndex", 0));
		}
		String tel = llAdapter.getPhone(item);
		// The phone extra is added only when the adapter returns a number.
		if (tel != null) {
			//传递电话描述
			i.putExtra("phone_number", tel);
		}
		((MapActivity) getActivity()).startActivity(i);
	}
	
	@Override
	public final void onInfoClick(Object... params) {
		NormalContentAdapter llAdapter = (NormalContentAdapter) params[0];
		Object item = params[1];
		
		dismissPopup();

		Intent i = new Intent();
		i.setClass(getActivity(), DetailActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		//添加详情点坐标
		i.putExtra("lat", llAdapter.getPoint(item).latitude);
		i.putExtra("lon", llAdapter.getPoint(item).longitude);
		// Only a LocationContentAdapter supplies a name, taken from its keyword up to the first
		// "("; other adapters send no name extra.
		if (llAdapter instanceof LocationContentAdapter) {
			//添加名称
			String name = ((LocationContentAdapter) llAdapter)
					.getKeyword().split("\\(")[0];
			i.putExtra("name", name);
		}
		i.putExtra("address", llAdapter.getAddress(item));
		i.putExtra("type", llAdapter.getType(item));
		i.putExtra("origin", llAdapter.getOrigin());
		String tel = llAdapter.getPhone(item);
		if (tel != null) {
			//传递电话描述
			i.putExtra("phone_number", tel);
		}
		((MapActivity) getActivity()).startActivity(i);
	}

	@Override
	public final void onSetDestination(Object... params) {

		dismissPopup();
		NormalContentAdapter llAdapter = (NormalContentAdapter) params[0];
		Object item = params[1];


		
		Intent i = new Intent();
		i.setClass(getActivity(), RouteEntranceActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("isRestoreDefaultSetting", true);
		i.putExtra("fromBubble", true);
		i.putExtra("endLat", llAdapter.getPoint(item).latitude);
		i.putExtra("endLon", llAdapter.getPoint(item).longitude);
		i.putExtra("type", llAdapter.getType(item));
		//目的地的名称
		String name = llAdapter.getName(item).split("\\(")[0];
		// The destination name drops everything from the first "(" onward.
		i.putExtra("endName", name);

		((MapActivity) getActivity()).startActivity(i);
	}

}
