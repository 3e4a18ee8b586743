/*
 * Uses the clicked view's id directly as the page index for selectTab, so the tab ids must stay
 * within the page range.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 收藏夹的标签：标签视图的 id 已换成标签下标（0..3），点中哪个就切到哪一页
 */
class CollectionTabClickListener implements View.OnClickListener {

	private final CellCollectionViewPager activity;

	CollectionTabClickListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
