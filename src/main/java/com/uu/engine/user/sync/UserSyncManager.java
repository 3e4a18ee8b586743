/*
 * Tracks whether a sync is outstanding. Each sync call marks pending and, when the user is logged
 * in, starts one background thread that uploads local-only mark points. running counts live
 * threads under this object's lock, and pending clears only when the last one ends.
 */
package com.uu.engine.user.sync;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;

/**
 * 用户数据的云端同步：有新数据保存后请求同步，同步完成前保持待同步状态
 */
public class UserSyncManager {

	private static final UserSyncManager instance = new UserSyncManager();

	private volatile boolean pending;

	/**
	 * Read and changed only inside methods synchronized on this instance.
	 */
	private int running;

	public static UserSyncManager getInstance() {
		return instance;
	}

	/** 请求同步：登录的用户只在本地的标记点（在后台）存到云端，存完前保持待同步状态 */
	public synchronized void sync() {
		pending = true;
		if (AccountManager.getInstance().isLoggedIn()) {
			running++;
			new Thread(new Runnable() {
				public void run() {
					for (MarkPointInfo m : MarkPointSync.loadAll()) {
						if (m.getState() == MarkPointSync.STATE_LOCAL) {
							MarkPointSync.upload(m);
						}
					}
					// The decrement and the check share one lock. With two overlapping syncs, the
					// first to finish leaves running at 1 and pending stays true; the second drops
					// it to 0 and clears pending.
					synchronized (UserSyncManager.this) {
						running--;
						onSynced();
					}
				}
			}).start();
		}
	}

	/** 保存了新数据后请求同步 */
	public void requestSync() {
		sync();
	}

	/** 同步足迹 */
	public void syncTracks() {
		sync();
	}

	/** 同步打卡点 */
	public void syncCheckPoints() {
		sync();
	}

	public boolean isPending() {
		return pending;
	}

	/** 同步完成 */
	public synchronized void onSynced() {
		if (running == 0) {
			pending = false;
		}
	}
}
