package com.uu.uunavi.biz.cloud;

import com.uu.uunavi.biz.mine.dest.SyncCloudListener;

import java.util.ArrayList;

/**
 * 云管理类：
 * 提供回调接口，
 * 以方便UI部分展示进度、完成、错误等信息
 */
public class SyncCloudManager {
	private ArrayList<SyncCloudListener> listeners;
	private static SyncCloudManager instance = null;
	
	public static SyncCloudManager getInstance(){
		if(instance==null){
			instance = new SyncCloudManager();
		}
		return instance;
	}
	
	/**
	 * Listeners are added and removed under a lock, but notify methods iterate without it.
	 */
	public final void addListener(SyncCloudListener listener) {
		synchronized (SyncCloudManager.class) {
			if(listeners==null){
				listeners = new ArrayList<SyncCloudListener>();
			}
			listeners.add(listener);
		}
	}
	
	public final void removeListener(SyncCloudListener listener) {
		synchronized (SyncCloudManager.class) {
			if(listeners!=null && listeners.size()>0){
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * Called from whichever thread runs the sync; a listener change during iteration can throw
	 * ConcurrentModificationException.
	 */
	public final void notifyStart() {
		if(listeners!=null){
			for(SyncCloudListener listener:listeners){
				listener.onSyncStart();
			}
		}
	}
	
	public final void notifyFinish(){
		if(listeners!=null){
			for(SyncCloudListener listener:listeners){
				listener.onSyncSuccess();
			}
		}
	}
	
	public final void notifyError(){
		if(listeners!=null){
			for(SyncCloudListener listener:listeners){
				listener.onSyncFailure();
			}
		}
	}
	
	public final void notifyProgress(){
		if(listeners!=null){
			for(SyncCloudListener listener:listeners){
				// Progress is reported through onSyncComplete.
				listener.onSyncComplete();
			}
		}
	}
	
}
