/*
 * Handles the menu's left column and holds the close-and-search steps shared with the other menu
 * listeners. What a tap does depends on currentTab. The category tab either searches at once or
 * fills the right column, the sort tab searches at once, and the range tab fills the right column.
 * currentCategoryPosition and currentRangeTypePosition record the left-column choice. The
 * right-column listener commits them only when an entry there is picked.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;
import android.widget.AdapterView;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;

/**
 * 附近团购菜单的左列：分类（“全部”直接检索，其它列出它的子分类）、排序（按它重新检索）、范围的种类（列出商圈、距离或区县）
 */
final class NearSearchPrimaryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchPrimaryItemClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (activity.currentTab) {
		case 0:
			activity.currentCategoryPosition = position;
			// Row 0 is the "all" category. It clears the sub-category state and takes its name
			// from categories.get(0).
			if (position == 0) {
				activity.categoryPosition = 0;
				activity.subCategoryPosition = 0;
				activity.hasSubCategory = false;
				activity.category = ((GroupBuyCategory) activity.categories.get(0)).getName();
				activity.categoryText.setText(activity.category);
				searchAgain(activity);
				return;
			}
			// Other rows only refill and show the right column. No search is sent until a
			// sub-category is tapped.
			activity.buildCategoryItems(position);
			activity.categoryAdapter.notifyDataSetChanged();
			activity.buildSubCategoryItems(0, false);
			activity.showSecondaryMenu(0, false);
			break;
		case 1:
			activity.sortPosition = position;
			// The sort label comes from sortNames at the same position, so that array must line up
			// with the left-column rows.
			activity.updateSortField();
			activity.sortText.setText(activity.sortNames[position]);
			searchAgain(activity);
			break;
		case 2:
			activity.currentRangeTypePosition = position;
			activity.buildRangeTypeItems(position);
			activity.rangeTypeAdapter.notifyDataSetChanged();
			activity.buildRangeChildItems(0, false);
			activity.showSecondaryMenu(2, false);
			break;
		// currentTab is -1 while the menu is closed, so a late tap does nothing.
		default:
			break;
		}
	}

	/** 收起菜单 */
	static void closeMenu(CellGroupBuyingNearSearch activity) {
		// Resetting currentTab to -1 makes the item listeners ignore clicks until a tab is opened
		// again.
		activity.currentTab = -1;
		activity.updateTabHighlight(-1);
		activity.menuLayout.setVisibility(View.GONE);
	}

	/** 收起菜单，按选好的分类与排序从第一页重新检索 */
	static void searchAgain(CellGroupBuyingNearSearch activity) {
		// The menu closes even when there is no search query yet.
		closeMenu(activity);
		if (activity.searchQuery == null) {
			return;
		}
		activity.searchQuery.setCategoryAndSort(activity.category, activity.sortField, activity.sortOrder);
		activity.resetPaging();
		activity.showLoadingDialog();
		activity.dataManager.search(activity.searchQuery);
	}
}
