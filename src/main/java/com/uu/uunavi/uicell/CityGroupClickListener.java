/*
 * Decides for each top-level row whether to pick it or expand it, using hasChildren on the row's
 * CityEntry.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicell.base.CityEntry;
import com.uu.uunavi.uicell.base.CityGroupEntry;

/**
 * 城市树里点了一个顶层城市：没有下级的（直辖市）直接选定；有下级的照常展开或收起
 */
final class CityGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CellSearchBusCitySetting activity;

	CityGroupClickListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		CityEntry city = ((CityGroupEntry) activity.cityGroups.get(groupPosition)).group;
		if (city.hasChildren()) {
			// False lets ExpandableListView do its default expand or collapse, which fires any
			// registered expand or collapse listener.
			return false;
		}
		CityChildClickListener.chooseCity(activity, city.getId(), city.getName());
		// True consumes the click, so a city without children is picked and never expanded.
		return true;
	}
}
