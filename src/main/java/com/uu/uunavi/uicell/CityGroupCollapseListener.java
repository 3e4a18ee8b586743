/*
 * Shrinks the city tree by one group's child height when that group closes, and clears cityIndex
 * when it named that group.
 */
package com.uu.uunavi.uicell;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * 城市树收起了一组：列表减去这一组下级城市的高度，不再记它为展开的组
 */
final class CityGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	private final CellSearchBusCitySetting activity;

	CityGroupCollapseListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// cityIndex is cleared only when the closed group is the one recorded as open.
		if (activity.cityIndex == groupPosition) {
			activity.cityIndex = -1;
		}
		ViewGroup.LayoutParams params = activity.cityExpandList.getLayoutParams();
		// Negative heights are MATCH_PARENT or WRAP_CONTENT, which size themselves. Only a fixed
		// pixel height is reduced, and it is clamped at 0.
		if (params.height >= 0) {
			params.height = Math.max(0, params.height - activity.getExpandedHeight(groupPosition));
			activity.cityExpandList.setLayoutParams(params);
		}
	}
}
