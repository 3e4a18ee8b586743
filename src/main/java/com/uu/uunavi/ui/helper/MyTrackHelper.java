/*
 * Backs the footprint screen. Construction starts destination and track syncs and registers a
 * listener that forwards sync start and success to the activity. loadTotalCount adds the
 * destination count and the stored track count off the UI thread. stopSync unregisters the
 * listener and should be called when the screen ends.
 */
package com.uu.uunavi.ui.helper;

import com.uu.account.AccountModule;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.biz.mine.dest.SyncCloudListener;
import com.uu.uunavi.biz.mine.track.CloudTrackService;
import com.uu.uunavi.ui.CollectionMyTrackActivity;

/**
 * 我的足迹 界面逻辑助手类
 * 
 */
public class MyTrackHelper extends BaseHelper<CollectionMyTrackActivity> {
	private CollectionMyTrackActivity activity;

	public MyTrackHelper(CollectionMyTrackActivity activity) {
		super(activity);
		this.activity = activity;
		CloudDataSynServer.getInstance().syncDests();
		CloudDataSynServer.getInstance().syncTracks();
		// 云端同步结果监听
		SyncCloudManager.getInstance().addListener(syncListener);
	}

	/**
	 * Failure and completion are ignored; only sync start and success reach the activity.
	 */
	private SyncCloudListener syncListener = new SyncCloudListener() {

		@Override
		public void onSyncStart() {
			activity.showSyncStart();
		}

		@Override
		public void onSyncSuccess() {
			activity.refreshList();
		}

		@Override
		public void onSyncFailure() {

		}

		@Override
		public void onSyncComplete() {
		}
	};

	/**
	 * 加载总计数目
	 */
	public final void loadTotalCount() {

		// The sum is computed on a worker thread only in the LOGGED_OUT state, so 4 destinations
		// plus 7 stored tracks shows 11. Every other state lets the activity count locally.
		if (AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_OUT) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final int count = CloudHistoryDestService
							.countByType(55)
							+ CloudTrackService.getInstance().getStoredCount();
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.showTotalCount(count);
						}
					});
				}
			}).start();
		} else {
			activity.loadLocalCount();
		}
	}

	/**
	 * 移除云端同步监听
	 */
	public final void stopSync() {
		SyncCloudManager.getInstance().removeListener(syncListener);
	}

}
