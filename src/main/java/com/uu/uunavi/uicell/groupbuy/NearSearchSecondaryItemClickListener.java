/*
 * Commits a choice from the menu's right column and searches again. On the category tab it takes a
 * child of the left-column row recorded in currentCategoryPosition. On the range tab it copies
 * currentRangeTypePosition into rangeTypePosition, and applyRange turns the row into one range
 * condition on the query. Either way the label is updated, and searchAgain closes the menu and
 * restarts from page one.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;
import android.widget.AdapterView;
import com.uu.engine.region.model.RegionInfo;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;

/**
 * 附近团购菜单的右列：选中一个子分类，或一个范围（商圈、距离、全城或区县），按它重新检索
 */
final class NearSearchSecondaryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchSecondaryItemClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.currentTab == 0) {
			GroupBuyCategory parentCategory = (GroupBuyCategory) activity.categories.get(activity.currentCategoryPosition);
			// Positions outside the children list are ignored and nothing is committed.
			if (position < 0 || position >= parentCategory.getChildren().size()) {
				return;
			}
			activity.categoryPosition = activity.currentCategoryPosition;
			activity.subCategoryPosition = position;
			activity.hasSubCategory = true;
			activity.category = parentCategory.getChildren().get(position).getName();
			activity.categoryText.setText(activity.category);
			NearSearchPrimaryItemClickListener.searchAgain(activity);
		} else if (activity.currentTab == 2) {
			// rangeTypePosition must be set before applyRange, which branches on it.
			activity.rangeTypePosition = activity.currentRangeTypePosition;
			activity.rangeChildPosition = position;
			applyRange(position);
			activity.rangeText.setText(activity.rangeName);
			NearSearchPrimaryItemClickListener.searchAgain(activity);
		}
	}

	/** 范围写进检索条件：商圈，距离（半径），或区县的矩形；第一行为全城，不限范围 */
	private void applyRange(int position) {
		// All four range fields are cleared first, so only the newly chosen kind of range is sent.
		activity.searchQuery.setBusinessArea("");
		activity.searchQuery.setRadius(0);
		activity.searchQuery.setLeftBottom(null);
		activity.searchQuery.setRightTop(null);
		if (activity.rangeTypePosition == 0) {
			activity.rangeName = (String) activity.businessAreas.get(position);
			// Row 0 leaves the business area empty, so no area limit is sent, though its name is
			// still shown.
			if (position > 0) {
				activity.searchQuery.setBusinessArea(activity.rangeName);
			}
		} else if (activity.rangeTypePosition == 1) {
			activity.rangeName = activity.distanceNames[position];
			String distance = activity.rangeName;
			// "km" is tested before "m" because "km" also contains "m". So "3km" gives 3 * 1000 =
			// 3000 and "500m" gives 500. A label with neither leaves the radius at 0.
			if (distance.contains("km")) {
				activity.searchQuery.setRadius(Integer.parseInt(distance.replaceAll("km", "")) * 1000);
			} else if (distance.contains("m")) {
				activity.searchQuery.setRadius(Integer.parseInt(distance.replaceAll("m", "")));
			}
		} else if (position == 0) {
			activity.rangeName = "全城";
		} else {
			// Row 3, for example, reads child 2 of regionInfo.
			RegionInfo area = activity.regionInfo.getChildren()[position - 1];
			activity.rangeName = area.getName();
			// A district without bounds sends no rectangle, leaving the search without an area
			// limit.
			if (area.getBounds() != null) {
				activity.searchQuery.setLeftBottom(area.getBounds().getPointLB());
				activity.searchQuery.setRightTop(area.getBounds().getPointRT());
			}
		}
	}
}
