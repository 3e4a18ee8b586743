/*
 * Switches pages from a tab tap, using the tab view's id as the page index, so each tab id must
 * equal its page number.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 我的足迹的两个标签（标记点、足迹线）：标签的 id 就是页号，换到那一页
 */
final class MyTrackTabClickListener implements View.OnClickListener {

	private final CellCollectionMyTrack activity;

	MyTrackTabClickListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
