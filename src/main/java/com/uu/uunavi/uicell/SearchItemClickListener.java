/*
 * Maps a search menu grid position to its search page: 0 is name search, 1 nearby, 2 bus, 3
 * intersection and 4 national road.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 搜索菜单的格子：名称、周边、公交、路口、道路检索，各打开自己的检索页
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearch activity;

	SearchItemClickListener(CellSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(activity, CellSearchNameViewPager.class);
			break;
		case 1:
			intent.setClass(activity, CellSearchArround.class);
			break;
		case 2:
			intent.setClass(activity, CellSearchBusViewPager.class);
			break;
		case 3:
			intent.setClass(activity, CellSearchIntersectionFirstRoad.class);
			break;
		case 4:
			intent.setClass(activity, CellSearchNationRoad.class);
			break;
		default:
			// Any other position returns without starting anything.
			return;
		}
		activity.startActivity(intent);
	}
}
