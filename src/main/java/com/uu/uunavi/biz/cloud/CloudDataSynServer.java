/*
 * Singleton that keeps the per-account cloud data services pointed at the current account and
 * queues their sync jobs. The constructor switches the eeye, vehicle, mark point, dest and track
 * services to the logged-in uucode. It then registers a listener whose token changes go to
 * onAccountChanged, which clears the account, resyncs it, or migrates the services to a new one.
 * Each syncX method, when logged in, queues a CloudDataRunable for one data type on the user
 * thread pool. The static currentAccountId is changed and read under the AccountModule.class lock,
 * and each queued job checks it again before doing any work.
 */
package com.uu.uunavi.biz.cloud;

import com.uu.account.AccountModule;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.biz.mine.dest.SynCloudDestData;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.eeye.SynCloudEeyeData;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.biz.mine.mark.SynCloudMarkPointData;
import com.uu.uunavi.biz.mine.track.CloudTrackService;
import com.uu.uunavi.biz.mine.track.SynCloudTrackData;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.biz.mine.vehicle.SynCloudVehicleData;
import com.uu.uunavi.biz.thread.UserThreadPool;

import java.io.File;
import java.util.ArrayList;

public class CloudDataSynServer{
	/**
	 * Base folder for per-account data; onAccountChanged creates one subfolder per new account
	 * under it.
	 */
	private final String dataDir = ExStorageFileConfig.getEdbfDir()+DenotationUtil.slash;
	
	private static CloudDataSynServer instance = null;
	
	/**
	 * The account the services currently serve; "" after clearAccountData. Each job keeps its own
	 * copy, and the job is dropped if this value has changed by the time it runs.
	 */
	public static String currentAccountId = "";

	private CloudDataSynServer(){
		String uucode = AccountModule.getInstance().getUuCode();
		// The constructor, clearAccountData, the sync methods and onAccountChanged share this
		// lock, so switching services and queuing jobs never interleave.
		synchronized(AccountModule.class){
			currentAccountId = uucode;
			CloudEeyeService.getInstance().switchDataSource(uucode);			
			CloudVehicleService.getInstance().selectDataSource(uucode);
			CloudMarkPointService.clearCloudUuid(uucode);
			CloudHistoryDestService.removeKey(uucode);
			CloudTrackService.getInstance().switchUser(uucode);
		}
		// Instance field initializers run before the constructor body, so accountListener is
		// already set here.
		AccountModule.getInstance().addListener(accountListener);
	}
	
	public static CloudDataSynServer getInstance() {
		if (instance == null) {
			instance = new CloudDataSynServer();
		}
		return instance;
	}
	
	
	
	/**
	 * Only onTokenChanged acts. It forwards the old and new token values to onAccountChanged and
	 * then reloads the guide's eeye data from the service with queryEeyeInfos(2) and
	 * queryEeyeInfos(4).
	 */
	AccountModule.AccountListener accountListener =new AccountModule.AccountListener() {
		
		@Override
		public void onTokenChanged(String oldToken, String newToken) {
			onAccountChanged(oldToken, newToken);
			
			// 刷新引导使用的云e眼数据
			GuideManager.getInstance().getEEyeGuideBusiness().replaceAll(CloudEeyeService.getInstance().queryEeyeInfos(2), CloudEeyeService.getInstance().queryEeyeInfos(4));
		}
		
		@Override
		public void onStateChanged(int newState) {
			
		}
		
		@Override
		public void onLogout() {
		}
		
		@Override
		public void onForceLogout(int arg0) {
			
		}
	};
	
	
	
	/**
	 * Points every service at the empty account; it always returns true.
	 */
	private static boolean clearAccountData() {
		synchronized(AccountModule.class){
			currentAccountId ="";
			CloudEeyeService.getInstance().switchDataSource(currentAccountId);
			CloudMarkPointService.clearCloudUuid(currentAccountId);
			CloudHistoryDestService.removeKey(currentAccountId);
			CloudVehicleService.getInstance().selectDataSource(currentAccountId);
			CloudTrackService.getInstance().switchUser(currentAccountId);
		}
		return true;
	}
	
	
	/**
	 * Each call only queues jobs, so the order in which they run is up to the thread pool.
	 */
	public final void syncAll() {
		syncVehicles();
		syncMarkPoints();
		syncEeyes();
		syncDests();
		syncTracks();
	}
	
	/**
	 * Queues two jobs with the same data class, one for "eeye" and one for "eeye_bug".
	 */
	public final void syncEeyes() {
		synchronized(AccountModule.class){
			// When not logged in, nothing is queued and no retry is scheduled.
			if(AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_IN){
				UserThreadPool.getInstance().execute(new CloudDataRunable(new SynCloudEeyeData(new SynRequest(currentAccountId, "eeye"))));			
				UserThreadPool.getInstance().execute(new CloudDataRunable(new SynCloudEeyeData(new SynRequest(currentAccountId,"eeye_bug"))));
			}
			
		}
	}
	
	public final void syncVehicles() {
		synchronized(AccountModule.class){
			if(AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_IN){
				UserThreadPool.getInstance().execute(new CloudDataRunable(new SynCloudVehicleData(new SynRequest(currentAccountId, "car"))));
			}
		}
	}
	
	public final void syncMarkPoints() {
		synchronized(AccountModule.class){
			if(AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_IN){
				UserThreadPool.getInstance().execute(new CloudDataRunable(new SynCloudMarkPointData(new SynRequest(currentAccountId, "marker"))));
			}
		}
	}
	
	
	public final void syncDests() {
		synchronized(AccountModule.class){
			if(AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_IN){
				UserThreadPool.getInstance().execute(new CloudDataRunable(new SynCloudDestData(new SynRequest(currentAccountId, "dest"))));
			}
		}
	}
	
	public final void syncTracks() {
	    synchronized(AccountModule.class){
            if(AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_IN){
                UserThreadPool.getInstance().execute(new CloudDataRunable(new SynCloudTrackData(new SynRequest(currentAccountId, "track"))));
            }
        }
    }
	
	public final void onAccountChanged(String oldAccount, String newAccount) {
		// Examples: a new value of "" clears the account data with no sync. Old "a" and new "a"
		// just calls syncAll. Old "a" and new "b" creates the "b" folder, migrates the services to
		// "b" and calls syncAll.
		if(newAccount!=null && "".equals(newAccount)){
			clearAccountData();
		}else{
			if (oldAccount!=null && oldAccount.equals(newAccount)) {
				syncAll();
			} else {
				// mkdir creates only the last folder level, and its result is not checked.
				File fbDir = new File(dataDir + newAccount);
				if (!fbDir.exists()) {
					fbDir.mkdir();
				}
				synchronized(AccountModule.class){
					// Skips migrating when the services already serve this account, for example
					// after the constructor switched to it.
					if (!currentAccountId.equals(newAccount)) {
						currentAccountId = newAccount;
						CloudEeyeService.getInstance().migrateEeyes(newAccount);
						CloudVehicleService.getInstance().migrateVehicles(newAccount);
						CloudMarkPointService.saveCloudUuid(newAccount);
						CloudHistoryDestService.saveKey(newAccount);
						CloudTrackService.getInstance().switchUser(newAccount);
					}
					// syncAll runs while this thread holds the AccountModule.class lock. The sync
					// methods take the same monitor again, which Java allows because monitors are
					// reentrant.
					if(currentAccountId!=null && !"".equals(currentAccountId)){
						syncAll();
					}
				}
			}
		}
	}
		
	/**
	 * Wraps one SynCloudData for the thread pool. runTask does nothing, and all the work happens
	 * in run.
	 */
	private class CloudDataRunable implements UserThreadPool.UserThreadPoolRunable{
		
		SynCloudData syncData;
		
		CloudDataRunable(SynCloudData synData){
			syncData = synData;
		}

		@Override
		public final void runTask() {}

		@Override
		public void run() {
			try{
				// Checked again at run time, so a job is dropped if the user logged out or the
				// account changed after it was queued.
				if(AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_IN && syncData.request.account.equals(currentAccountId)){
					ArrayList<CloudDataReq> requestList;
					String accessToken = null;
					
					//查询请求所属账号的token，判断请求账号和访问最新token时的账号是否一致
					if(AccountModule.getInstance().getUuCode().equals(syncData.request.account)){
						accessToken = AccountModule.getInstance().getAccessToken();
						requestList = syncData.createRequests();
					} else{
						requestList=null;
					}
					
					// Requests run one after another in list order on this thread, and null
					// entries are skipped.
					if (requestList != null && requestList.size() > 0 && accessToken != null) {
						for (CloudDataReq request : requestList) {
							if (request != null) {
								if (request.getSyncType() == 4) {
									syncData.syncDown(request, syncData.request.account);		
								} else if (request.getSyncType() == 3) {
									syncData.pushDeletes(request, syncData.request.account);
								}else{
									syncData.pushUpdates(request, syncData.request.account);
								}
							}
						}
					}
				}
			}catch(Exception e){
				// An exception ends the job, and any requests left in the list are not processed.
				e.printStackTrace();
			}
		}
	}
}
