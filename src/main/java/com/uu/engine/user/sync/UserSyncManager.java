package com.uu.engine.user.sync;

/**
 * 用户数据的云端同步：有新数据保存后请求同步，同步完成前保持待同步状态
 */
public class UserSyncManager {

	private static final UserSyncManager instance = new UserSyncManager();

	private volatile boolean pending;

	public static UserSyncManager getInstance() {
		return instance;
	}

	/** 请求同步 */
	public void sync() {
		pending = true;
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
	public void onSynced() {
		pending = false;
	}
}
