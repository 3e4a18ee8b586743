package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 收藏夹的完成键：看完收藏，关闭收藏夹
 */
class CollectionDoneClickListener implements View.OnClickListener {

	private final CellCollectionViewPager activity;

	CollectionDoneClickListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
