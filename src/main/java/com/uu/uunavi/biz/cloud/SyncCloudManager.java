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
	 * Listeners are added and removed under a lock; the notify methods iterate a copy taken under it.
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
	 * A copy of the listeners, so that listener changes from other threads do not disturb the
	 * notify methods' iteration.
	 */
	private ArrayList<SyncCloudListener> copyListeners() {
		synchronized (SyncCloudManager.class) {
			return listeners==null ? new ArrayList<SyncCloudListener>() : new ArrayList<SyncCloudListener>(listeners);
		}
	}
	
	/**
	 * Called from whichever thread runs the sync.
	 */
	public final void notifyStart() {
		for(SyncCloudListener listener:copyListeners()){
			listener.onSyncStart();
		}
	}
	
	public final void notifyFinish(){
		for(SyncCloudListener listener:copyListeners()){
			listener.onSyncSuccess();
		}
	}
	
	public final void notifyError(){
		for(SyncCloudListener listener:copyListeners()){
			listener.onSyncFailure();
		}
	}
	
	public final void notifyProgress(){
		for(SyncCloudListener listener:copyListeners()){
			// Progress is reported through onSyncComplete.
			listener.onSyncComplete();
		}
	}
	
}
