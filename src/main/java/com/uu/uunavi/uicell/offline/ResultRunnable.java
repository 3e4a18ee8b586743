/*
 * Installs a freshly built area list on the UI side. It swaps the list into the actor, rebuilds
 * the adapter, expands the groups flagged expanded again, sizes the list, then marks loading done
 * and refreshes the current-city row. fitListHeight is also called by the expand and collapse
 * listeners.
 */
package com.uu.uunavi.uicell.offline;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 在界面线程显示排好的城市列表：有城市的区域展开，列表高度放得下全部行，再显示当前城市
 */
class ResultRunnable implements Runnable {
	final MapOfflineCityListActor actor;
	final ArrayList areaList;

	ResultRunnable(MapOfflineCityListActor actor, ArrayList areaList) {
		this.actor = actor;
		this.areaList = areaList;
	}

	@Override
	public void run() {
		actor.areaList = areaList;
		actor.areaAdapter = new CityAreaAdapter(actor, areaList);
		actor.expandableList.setAdapter(actor.areaAdapter);
		// A new adapter resets the list's own expansion state, so groups are expanded again from
		// each group's expanded flag.
		for (int i = 0; i < areaList.size(); i++) {
			if (((CityListGroup) areaList.get(i)).expanded) {
				actor.expandableList.expandGroup(i);
			}
		}
		// Runs after the expansion loop, so the computed height includes the children of expanded
		// groups.
		fitListHeight(actor);
		actor.loaded = true;
		actor.refreshCityInfo();
	}

	/** 列表在滚动框里，高度按可见的行数（区域与展开区域的城市）定 */
	static void fitListHeight(MapOfflineCityListActor actor) {
		if (actor.areaList == null) {
			return;
		}
		int rows = actor.areaList.size();
		for (int i = 0; i < actor.areaList.size(); i++) {
			CityListGroup group = (CityListGroup) actor.areaList.get(i);
			if (group.expanded) {
				rows += group.children.size();
			}
		}
		ViewGroup.LayoutParams params = actor.expandableList.getLayoutParams();
		// Every visible row, group or city, is given headerHeight plus one divider. For example, 3
		// groups with one expanded 5-city group give 8 rows, and a height of 8 × (headerHeight +
		// divider).
		params.height = rows * (actor.headerHeight + actor.expandableList.getDividerHeight());
		actor.expandableList.setLayoutParams(params);
	}
}
