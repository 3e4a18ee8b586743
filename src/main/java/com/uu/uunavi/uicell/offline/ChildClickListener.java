/*
 * Treats a tap anywhere on a city row in state 0 as a tap on that row's download button, so the
 * button's tag decides what gets downloaded.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 点一个城市行：还没下载的城市开始下载（“全部城市”下载整个区域）
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final MapOfflineCityListActor actor;

	ChildClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CityListChild child = (CityListChild) ((CityListGroup) actor.areaList.get(groupPosition)).children.get(childPosition);
		if (child.kind != 0) {
			// Rows in any other state return false, leaving the click to the list's normal
			// handling.
			return false;
		}
		View download = v.findViewById(com.uu.uunavi.R.id.map_offline_city_download_btn);
		// Passes the row's button view, because the listener reads the area to download from that
		// view's tag.
		actor.cityClickListener.onClick(download);
		return true;
	}
}
