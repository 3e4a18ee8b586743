package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 收藏夹的返回键：关闭收藏夹
 */
class CollectionBackClickListener implements View.OnClickListener {

	private final CellCollectionViewPager activity;

	CollectionBackClickListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
