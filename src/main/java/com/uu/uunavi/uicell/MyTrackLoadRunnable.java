/*
 * On a background thread, syncs check points and then tracks through the user sync manager.
 * Afterwards, on the UI thread, it shows the edit button and refreshes both the destination and
 * the track pages.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import com.uu.engine.user.sync.UserSyncManager;

/**
 * 已登录时在工作线程里同步标记点与足迹，回到界面线程后显示编辑按钮，刷新显示着的那一页
 */
final class MyTrackLoadRunnable implements Runnable {

	private final CellCollectionMyTrack activity;

	MyTrackLoadRunnable(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserSyncManager.getInstance().syncCheckPoints();
		UserSyncManager.getInstance().syncTracks();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.editButton.setVisibility(View.VISIBLE);
				activity.updateCloudDestInfo();
				activity.updateCloudTrackInfo();
			}
		});
	}
}
