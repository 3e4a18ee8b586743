/*
 * Collapses the previously opened group whenever another one opens, records the new group, and
 * grows the tree's fixed height by that group's child height.
 */
package com.uu.uunavi.uicell;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * 城市树展开了一组：先收起之前展开的那组，列表加高这一组下级城市的高度（列表在滚动框里，不自己滚动）
 */
final class CityGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	private final CellSearchBusCitySetting activity;

	CityGroupExpandListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Example: group 2 is open and group 5 is tapped. Group 2 collapses, cityIndex becomes 5,
		// and the height grows by group 5's children.
		if (activity.cityIndex != -1 && activity.cityIndex != groupPosition) {
			activity.cityExpandList.collapseGroup(activity.cityIndex);
		}
		// Set after collapseGroup, so a collapse handler that clears cityIndex cannot erase the
		// new value.
		activity.cityIndex = groupPosition;
		ViewGroup.LayoutParams params = activity.cityExpandList.getLayoutParams();
		if (params.height >= 0) {
			params.height += activity.getExpandedHeight(groupPosition);
			activity.cityExpandList.setLayoutParams(params);
		}
	}
}
