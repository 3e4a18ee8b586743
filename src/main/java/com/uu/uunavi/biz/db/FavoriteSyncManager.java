/*
 * Singleton that moves the per-user vehicle, favourite, history and track modules to the current
 * account and starts their background syncs. Construction applies the current user id and
 * subscribes to token changes. From then on, onAccountChanged clears to the empty user, resyncs
 * the same user, or switches to a new one. Each sync method runs under the AccountModule class
 * lock and, only while online, submits one Runnable to TaskExecutor. That lock also guards the
 * static userId, so a user switch and the scheduling of a sync never interleave.
 */
package com.uu.uunavi.biz.db;

import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.cache.FavoriteSyncer;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.biz.track.TrackSyncManager;
import com.uu.uunavi.biz.favorite.FavoriteSync;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.biz.vehicle.VehicleSyncer;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;

public class FavoriteSyncManager {

	private class ProfileSyncTask implements Runnable {

		VehicleSyncer target;

		ProfileSyncTask(VehicleSyncer target) {
			this.target = target;
		}

		@Override
		public void run() {
			try {
				// The state is checked again because it may change between scheduling and running.
				// The other three tasks follow the same pattern and print and swallow any
				// exception.
				if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
					// 登陆在线时执行同步
					target.syncAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class FavoriteSyncTask implements Runnable {

		FavoriteSyncer target;

		FavoriteSyncTask(FavoriteSyncer target) {
			this.target = target;
		}

		@Override
		public void run() {
			try {
				if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
					// 登陆在线时执行同步
					target.syncAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class HistorySyncTask implements Runnable {

		FavoriteSync target;

		HistorySyncTask(FavoriteSync target) {
			this.target = target;
		}

		@Override
		public void run() {
			try {
				if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
					// 登陆在线时执行同步
					target.syncFavorites();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class RouteSyncTask implements Runnable {

		TrackSyncManager target;

		RouteSyncTask(TrackSyncManager target) {
			this.target = target;
		}

		@Override
		public void run() {
			try {
				if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
					// 登陆在线时执行同步
					target.syncAllTracks();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Current user id shared by the switch methods. switchUserIfChanged compares against it to
	 * skip a repeated switch.
	 */
	public static String userId = "";

	private static FavoriteSyncManager instance;
	/**
	 * Per-user folders named after the new token are created under this directory.
	 */
	private final String dataDir = PathUtil.getDownloadDir() + File.separator;

	/**
	 * Only token changes are acted on; the mode, state and user callbacks do nothing.
	 */
	AccountModule.AccountListener accountListener = new AccountModule.AccountListener() {
		@Override
		public void onModeChanged(String token, int mode) {
		}

		@Override
		public void onStateChanged(String token, int state) {
		}
		
		@Override
		public void onUserChanged(String token){}

		@Override
		public void onTokenChanged(String oldToken, String newToken) {
			FavoriteSyncManager.this.onAccountChanged(oldToken, newToken);
		}
	};

	public static FavoriteSyncManager getInstance() {
		if (instance == null) {
			instance = new FavoriteSyncManager();
		}
		return instance;
	}

	private FavoriteSyncManager() {
		applyUserId(AccountModule.getInstance().getUserId());
		AccountModule.getInstance().addListener(accountListener);
	}

	private void applyUserId(String userId) {
		synchronized (AccountModule.class) {
			// Used at construction. It calls refreshStore, addUser (store switchUser) and
			// markSynced, whereas switchUserIfChanged calls syncLocalVehicles, removeUser (store
			// migrateToUser) and markDeleted.
			FavoriteSyncManager.userId = userId;

			VehicleManager.getInstance().refreshStore(userId);
			FavoriteCache.addUser(userId);
			SyncDao.markSynced(userId);
			TrackManager.getInstance().switchSubDir(userId);
		}
	}

	/**
	 * 用户变更时切换各模块的当前用户，用户非空时进行网络同步
	 */
	private void switchUserIfChanged(String userId) {
		synchronized (AccountModule.class) {
			if (!FavoriteSyncManager.userId.equals(userId)) // 登录某用户账号
			{
				FavoriteSyncManager.userId = userId;

				VehicleManager.getInstance()
						.syncLocalVehicles(userId);
				FavoriteCache.removeUser(userId);
				SyncDao.markDeleted(userId);
				TrackManager.getInstance().switchSubDir(userId);
			}
			// 当前用户非空时进行网络同步
			if (!(FavoriteSyncManager.userId == null || ""
					.equals(FavoriteSyncManager.userId))) {
				// A sync starts for any non-empty current user, even when no switch happened.
				syncAll();
			}
		}
	}


	/**
	 * 切换到临时账号""，即未登录状态
	 */
	private boolean clearUser() {
		synchronized (AccountModule.class) {
			// Unlike switchUserIfChanged, clearing never starts a sync.
			FavoriteSyncManager.userId = "";

			FavoriteCache.addUser("");
			SyncDao.markSynced("");

			VehicleManager.getInstance().refreshStore("");
			TrackManager.getInstance().switchSubDir("");
		}
		return true;
	}

	public void syncAll() {
		// Four independent tasks. This is the order in which they are submitted, not the order in
		// which they finish.
		syncProfile();
		syncFavorites();
		syncHistory();
		syncTracks();
	}

	public void syncProfile() {

		synchronized (AccountModule.class)
		{
			if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
				TaskExecutor.execute(new ProfileSyncTask(new VehicleSyncer()));
			}
		}
	}

	public void syncFavorites() {
		synchronized (AccountModule.class) {
			if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
				TaskExecutor.execute(new FavoriteSyncTask(
						new FavoriteSyncer()));
			}
		}
	}

	public void syncHistory() {

		synchronized (AccountModule.class) {
			if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
				TaskExecutor.execute(new HistorySyncTask(new FavoriteSync()));
			}
		}

	}

	public void syncTracks() {
		synchronized (AccountModule.class) {
			if (AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE) {
				TaskExecutor.execute(new RouteSyncTask(new TrackSyncManager()));
			}
		}
	}

	public void onAccountChanged(String oldToken, String newToken) {
		// New token "" clears the user. Old and new both "abc" only resyncs. Old "abc" with new
		// "xyz" makes sure the xyz folder exists, then switches and syncs.
		if(newToken!=null&&"".equals(newToken)){
			clearUser();
		}else if(oldToken!=null&&oldToken.equals(newToken)){
			syncAll();
		}else{
			File filedata = new File(dataDir+newToken);
			if (!filedata.exists())
			{
				// mkdir creates only the last path level, so the download directory must already
				// exist.
				filedata.mkdir();
			}
			switchUserIfChanged(newToken);
		}
	}

}
