/*
 * Child 0 searches by the group's own type, and child n searches by subCategories[n-1], so child 3
 * uses index 2. A child outside that array falls back to the group type. busy blocks new searches
 * until ArroundCancelListener or the result handling clears it.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.ExpandableListView;
import com.uu.engine.search.model.SearchCategory;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 周边分类页点了一个小类：第一行（全部）按大类检索，其它行按那个小类检索周边；检索未完时不再发
 */
final class ArroundChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CellSearchArroundCategory activity;

	ArroundChildClickListener(CellSearchArroundCategory activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (activity.busy || activity.groupItems == null || groupPosition >= activity.groupItems.length) {
			return true;
		}
		int type = activity.groupItems[groupPosition].getType();
		SearchCategory[] subCategories = (SearchCategory[]) activity.childrenByGroup.get(groupPosition);
		if (childPosition > 0 && subCategories != null && childPosition - 1 < subCategories.length) {
			type = subCategories[childPosition - 1].getType();
		}
		activity.busy = true;
		UIActivity.showDialog(activity, activity.getString(R.string.DIALOG_TITLE),
				activity.getString(R.string.DIALOG_MESSAGE), true, true, activity.cancelListener);
		activity.searchNearby(type);
		// Returning true marks the click as handled in every case.
		return true;
	}
}
