/*
 * Runnable that asks the shared UserSyncManager for one user-data sync each time it is run.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.sync.UserSyncManager;

/**
 * 请求一次用户数据同步
 */
public class SyncTask implements Runnable {

	@Override
	public void run() {
		UserSyncManager.getInstance().sync();
	}
}
