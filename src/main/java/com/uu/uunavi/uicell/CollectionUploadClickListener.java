/*
 * Starts a sync request on the shared UserSyncManager instance; no result is awaited or shown
 * here.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.user.sync.UserSyncManager;

/**
 * 收藏夹底部“有 n 条收藏未上传”的提示：点它把本地的收藏同步到云端（同标记点页的上传键）
 */
class CollectionUploadClickListener implements View.OnClickListener {

	private final CellCollectionViewPager activity;

	CollectionUploadClickListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserSyncManager.getInstance().requestSync();
	}
}
