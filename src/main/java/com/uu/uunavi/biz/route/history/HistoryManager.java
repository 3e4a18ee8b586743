/*
 * Keeps the local search and destination history in step with the account's copy on the server. A
 * lazily created singleton owns one HistorySynServer, and its constructor registers two listeners
 * that replace a local store with a fetched list, writing the records in reverse order. startSync
 * hooks account events once. When the token changes to a different user, local records are pushed
 * up, both histories are fetched, and the user code is remembered so the same user is not synced
 * twice. Leaving the logged-in state wipes both local stores. The put, get and delete methods act
 * only while logged in, and each hands a runnable to UserThreadPool, except a resume-time search
 * fetch, which runs on the caller's thread.
 */
package com.uu.uunavi.biz.route.history;

import android.text.TextUtils;

import com.uu.account.AccountModule;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.biz.bo.SearchHistoryBo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryInfo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryResult;
import com.uu.uunavi.biz.route.history.bean.HistoryDataInfoBean;
import com.uu.uunavi.biz.route.history.bean.HistoryDataResultBean;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;
import com.uu.uunavi.biz.route.history.bean.SearchHistoryResult;
import com.uu.uunavi.biz.thread.UserThreadPool;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 历史数据管理
 */
public class HistoryManager {
	private static volatile HistoryManager instance;
	/**
	 * Formatter for destination keys: US locale, at most six fraction digits, truncated toward
	 * zero, so 1.23456789 prints as "1.234567".
	 */
	private NumberFormat coordinateFormat;
	
	/**
	 * The only sync server; its listener lists are shared by every runnable created through it, so
	 * listeners added here see the results of all of those runnables.
	 */
	private HistorySynServer synServer;
	
	/**
	 * Set inside startSync's lock, so the account listener is registered at most once however
	 * often startSync is called.
	 */
	private boolean listenerRegistered;
	/**
	 * Becomes true once a token has been seen; onStateChanged clears local data only while this is
	 * true, so a non-logged-in state before any token does nothing.
	 */
	private boolean accountReady;
	/**
	 * Account code whose history was last fetched; empty means none. It is compared with the
	 * account's code to skip resyncing the same user.
	 */
	private String currentUserId;
	
	private HistoryManager(){
		currentUserId = "";
		coordinateFormat = NumberFormat.getNumberInstance(Locale.US);
		coordinateFormat.setMaximumFractionDigits(6);
		coordinateFormat.setRoundingMode(RoundingMode.DOWN);
		
		synServer = new HistorySynServer();
		// Only status 0 with a non-null result and a non-null record list replaces local search
		// history. The (null, 1) sent when the network check fails, and the (null, 0) sent after
		// an exception, both leave local data untouched.
		synServer.addSearchListener(new SearchHistorySynListener() {

			@Override
			public void onSynResult(SearchHistoryResult result,
					int status) {
				// 只有当同步结果为处理成功的时候,本地历史才清空
			    if( (status == 0) && (result != null)) {
			        List<SearchHistoryBo> histories = result.getRecords();
			        if( (histories != null) ) {
			            // 先清空本地历史记录
			            UserDataService.clearHistory();
			            // 保存最新的历史记录
			            for( int i = histories.size() -1; i >= 0; i-- ) {
			                UserDataService.addHistoryItem(histories.get(i).getName());
			            }
			        }
			    }
			}
		});
		
		// Registered on the same server; handles destination fetch results under the same
		// conditions but writes to the destination store.
		addDestinationListener(new DestinationHistorySynListener() {
			
			@Override
			public void onSynResult(DestinationHistoryResult result,
					int status) {
			    if( (status == 0) && (result != null) ) {
                    List<DestinationHistoryInfo> list = result.getDestinations();
                    if( list != null ) {
                        // 先将本地历史清空
                        HistoryDestinationService.getInstance().clear();
                        int count = list.size();
                        // Each saved bean gets a timestamp one higher than the previous one.
                        // Because of the reverse walk, three entries at time T get T+2, T+1 and T
                        // for list positions 0, 1 and 2.
                        long timestamp = System.currentTimeMillis();
                        for( int i = count -1; i >= 0; i-- ) {
                            // 向数据库中保存记录
                            DestinationHistoryInfo info = list.get(i);
                            HistoryDestinationBean bean = new HistoryDestinationBean();
                            // The parsed info carries only address, name and point, so district,
                            // phone and category are stored as empty strings, and the address is
                            // not stored.
                            bean.setDistrict("");
                            bean.setLocation(info.getPoint());
                            bean.setName(info.getName());
                            bean.setPhone("");
                            bean.setCategory("");
                            bean.setTimestamp(timestamp ++);
                            HistoryDestinationService.getInstance().save(bean);
                        }
                    }
			    }
			}
		});
	}
	
	/**
	 * Double-checked creation; the field is volatile, so a fully constructed instance is
	 * published and the locked second check guarantees a single instance.
	 */
	public static HistoryManager getInstance() {
		if(instance == null) {
			synchronized (HistoryManager.class) {
				if(instance == null) {
					instance = new HistoryManager();
				}
			}
		}
		return instance;
	}
	
	public void startSync() {
		synchronized (this) {
			if(!listenerRegistered){
				listenerRegistered = true;
				AccountModule.getInstance().addListener(new AccountModule.AccountListener() {
					
					@Override
					public void onTokenChanged(String accessToken, String uucode) {
						// Set before taking the lock; the rest runs under the manager's monitor,
						// so it cannot interleave with startSync or fetchSearchHistory.
						accountReady = true;
						synchronized (HistoryManager.this) {
							// uucode must be non-null here. For a new user, uploads and fetches
							// are all queued on UserThreadPool, and this returns before any of
							// them completes.
							if(!uucode.equals(currentUserId)){
								migrateLocalSearchHistory();
								migrateLocalDestinationHistory();
								getSearchHistory(false);
								getDestinationHistory();
								currentUserId = uucode;
							}
						}
					}
					
					@Override
					public void onStateChanged(int state) {
					    // LOGGED_IN is read through the instance. The first non-logged-in state
					    // after a token clears both stores; accountReady then stays false until
					    // the next token arrives.
					    if (accountReady && state != AccountModule.getInstance().LOGGED_IN){
					        accountReady = false;

                            UserDataService.clearHistory();
                            HistoryDestinationService.getInstance().clear();
                            synchronized (HistoryManager.this) {
                                currentUserId = "";
                            }
					    }
					}
					
					@Override
					public void onLogout() {
						
					}
					
					@Override
					public void onForceLogout(int state) {
						
					}
				});
			}
			// Handles a session that already had a token before the listener was added: the same
			// user check runs, but local records are not migrated.
			String accessToken = AccountModule.getInstance().getAccessToken();
			if(!TextUtils.isEmpty(accessToken)){
				// Same monitor already held by the outer block; Java lets a thread re-enter it.
				synchronized (this) {
					accountReady = true;
					if(!AccountModule.getInstance().getUuCode().equals(currentUserId)){
						getSearchHistory(false);
						getDestinationHistory();
						currentUserId = AccountModule.getInstance().getUuCode();
					}
				}
			}
		}
	}
	
	/**
	 * Fetches only when both a token and a non-empty account code exist. With isOnResume true, the
	 * request runs on this thread while the manager's lock is held.
	 */
	public void fetchSearchHistory(boolean isOnResume) {
		 String accessToken = AccountModule.getInstance().getAccessToken(); 
		 if (!TextUtils.isEmpty(accessToken)){
			 synchronized (HistoryManager.this) {
	            if (AccountModule.getInstance().getUuCode() != null && !AccountModule.getInstance().getUuCode().equals("")) {
	                getSearchHistory(isOnResume);
	            }
			}
	        }
	}
	
    /**
     * 新增一条历史目的地访问监听
     */
	public void addDestinationListener(DestinationHistorySynListener listener) {
		synServer.addDestinationListener(listener);
	}
	
    /**
     * 移除destination历史访问的监听
     */
	public void removeDestinationListener(DestinationHistorySynListener listener) {
		synServer.removeDestinationListener(listener);
	}
	
	/**
	 * 保存搜索历史到WEB
	 */
	public void putSearchHistory(SearchHistoryBo bo) {
		if(AccountModule.getInstance().isLoggedIn()){
			// The runnable is an inner class of the server, so it is created through that instance
			// and reaches its listener lists.
			HistorySynServer.SearchHistoryPutRunnable r = this.synServer.new SearchHistoryPutRunnable(bo);
			UserThreadPool.getInstance().execute(r);
		}
	}
	
	/**
	 * 获取搜索历史
	 */
	public void getSearchHistory(boolean isOnResume) {
		if(AccountModule.getInstance().isLoggedIn()){
			HistorySynServer.SearchHistoryGetRunnable r = this.synServer.new SearchHistoryGetRunnable();
			// Run directly, the request and the listener's rewrite of local history finish before
			// this returns; otherwise they happen later on the pool.
			if (isOnResume)
	            r.run();
			else
	            UserThreadPool.getInstance().execute(r);
		}
	}
	
	public void deleteSearchHistory(){
		if(AccountModule.getInstance().isLoggedIn()){
			// An empty id makes the delete runnable target the whole search collection rather than
			// one record.
			HistorySynServer.SearchHistoryDeleteRunnable r = this.synServer.new SearchHistoryDeleteRunnable("");
			UserThreadPool.getInstance().execute(r);
		}
	}
	
	/**
	 * 保存地址历史到WEB
	 */
	public void putDestinationHistory(DestinationHistoryInfo info) {
		if(AccountModule.getInstance().isLoggedIn()){
			HistorySynServer.DestinationHistoryPutRunnable r = this.synServer.new DestinationHistoryPutRunnable(info);
			UserThreadPool.getInstance().execute(r);
		}
	}
	
	/**
	 * 获取地址历史
	 */
	public void getDestinationHistory() {
		if(AccountModule.getInstance().isLoggedIn()){
			HistorySynServer.DestinationHistoryGetRunnable r = this.synServer.new DestinationHistoryGetRunnable();
			UserThreadPool.getInstance().execute(r);
		}
	}
	
	public void deleteDestinationHistory(){
		if(AccountModule.getInstance().isLoggedIn()){
			// An empty id targets the whole destination collection.
			HistorySynServer.DestinationHistoryDeleteRunnable r = this.synServer.new DestinationHistoryDeleteRunnable("");
			UserThreadPool.getInstance().execute(r);
		}
	}
	
	/**
	 * 将本地(数据库)搜索历史迁移到WEB
	 */
	public static void migrateLocalSearchHistory() {
		// Queues one put per local record, from last to first, through the singleton. Each put
		// gets a fresh random keyword from UUIDMaker.uuid, and the items array must be non-null.
		if(AccountModule.getInstance().isLoggedIn()){
			HistoryDataResultBean result = UserDataService.getHistoryData();
			if(result != null){
				HistoryDataInfoBean[] items = result.getItems();
				for(int i = items.length-1; i >= 0; i--){
					SearchHistoryBo historyBo = new SearchHistoryBo();
					historyBo.setKeyword(UUIDMaker.uuid());
					historyBo.setName(items[i].getName());
					HistoryManager.getInstance().putSearchHistory(historyBo);
				}
			}
		}
		
	}
	
	/**
	 * 将本地(数据库)地址历史迁移到WEB
	 */
	public void migrateLocalDestinationHistory() {
		if(AccountModule.getInstance().isLoggedIn()){
			ArrayList<HistoryDestinationBean> all = HistoryDestinationService.getInstance().getAll();
			if(all != null)
				for(int i = all.size()-1; i >= 0; i--){
					DestinationHistoryInfo info = new DestinationHistoryInfo();
					// The address sent is the upper-cased md5 value from UUIDMaker of the
					// destination key built below.
					info.setAddress(UUIDMaker.md5(buildDestinationKey(all.get(i))).toUpperCase());
					info.setName(all.get(i).getName());
					info.setPoint(all.get(i).getLocation());
					HistoryManager.getInstance().putDestinationHistory(info);
				}
		}
	}
	
	/**
	 * 生成历史地址键值
	 */
	public String buildDestinationKey(HistoryDestinationBean bean) {
	    // Concatenates the name, longitude and latitude with no separator. Each raw coordinate is
	    // divided by 3600 and then by 2560 (9,216,000 in total), so a raw 23,040,000 prints "2.5"
	    // and a raw 1 truncates to "0". The US formatter also groups thousands with commas, and
	    // the location must be non-null.
	    return 
	            bean.getName() + 
	                coordinateFormat.format(bean.getLocation().longitude / 3600.0 / 2560.0) + 
	                    coordinateFormat.format(bean.getLocation().latitude / 3600.0 / 2560.0);
	}
}
