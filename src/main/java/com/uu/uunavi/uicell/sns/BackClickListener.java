/*
 * Sets SnsSelectionHolder's image paths to null before finishing, so a later picker or preview
 * does not see this session's list.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

import com.uu.uunavi.uicell.sns.data.SnsSelectionHolder;

/**
 * 选图页的返回：与返回键一样清空选图缓存，关闭本页
 */
class BackClickListener implements View.OnClickListener {

	private final CellSnsAddPhoto activity;

	BackClickListener(CellSnsAddPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SnsSelectionHolder.setImagePaths(null);
		activity.finish();
	}
}
