/*
 * Rebuilds rows from displayItems and sets up the adapter. It shows the hint only when there are
 * no rows and the trimmed input is not empty.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 界面线程里按现在的结果重建行并显示；输入了字却什么也没找到时显示提示
 */
class RefreshTask implements Runnable {

	private final CellIMSearchResult activity;

	RefreshTask(CellIMSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Holds the same page monitor that SearchTask and ResultItemClickListener take, so results
		// are not swapped during the rebuild.
		synchronized (activity) {
			activity.buildItems(activity.displayItems);
			activity.setupAdapter();
			boolean nothing = activity.displayItems.isEmpty() && activity.searchInput.getText().toString().trim().length() > 0;
			activity.hintLayout.setVisibility(nothing ? View.VISIBLE : View.GONE);
		}
	}
}
