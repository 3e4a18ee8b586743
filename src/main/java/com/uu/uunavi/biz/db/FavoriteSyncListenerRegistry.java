/*
 * Process-wide registry that passes sync events to the registered listeners in the order they were
 * added. The list is created on the first add. Add, remove and each notify loop hold the class
 * lock, so listeners run on the notifying thread while the lock is held. A listener added twice is
 * notified twice, and one remove drops only its first occurrence.
 */
package com.uu.uunavi.biz.db;

import java.util.ArrayList;
import java.util.Iterator;

public class FavoriteSyncListenerRegistry {
	
	private ArrayList<FavoriteSyncListener> listeners;
	
	private static FavoriteSyncListenerRegistry instance = null;
	
	public static FavoriteSyncListenerRegistry getInstance(){
		if(instance==null){
			instance = new FavoriteSyncListenerRegistry();
		}
		return instance;
	}
	
	public void addListener(FavoriteSyncListener listener){
		synchronized (FavoriteSyncListenerRegistry.class) {
			if(listeners==null){
				listeners = new ArrayList<FavoriteSyncListener>();
			}
			listeners.add(listener);
		}
	}
	
	public void removeListener(FavoriteSyncListener listener){
		synchronized (FavoriteSyncListenerRegistry.class) {
			// Removing from an empty or never-created list does nothing.
			if(listeners!=null&&listeners.size()>0){
				listeners.remove(listener);
			}
		}
	}
	
	public void notifyStart(){
		// The null check sits outside the lock. Before any listener is added, a notify does
		// nothing.
		if(listeners!=null){
			synchronized (FavoriteSyncListenerRegistry.class) {
				Iterator<FavoriteSyncListener> iterator = listeners.iterator();
				while(iterator.hasNext()){
					FavoriteSyncListener listener = iterator.next();
					listener.onSyncStart();
				}
			}
		}
	}
	
	public void notifyProgress(){
		if(listeners!=null){
			synchronized (FavoriteSyncListenerRegistry.class) {
				Iterator<FavoriteSyncListener> iterator = listeners.iterator();
				while(iterator.hasNext()){
					FavoriteSyncListener listener = iterator.next();
					listener.onSyncProgress();
				}
			}
		}
		
	}
	
	public void notifyComplete(){
		if(listeners!=null){
			synchronized (FavoriteSyncListenerRegistry.class) {
				Iterator<FavoriteSyncListener> iterator = listeners.iterator();
				while(iterator.hasNext()){
					FavoriteSyncListener listener = iterator.next();
					listener.onSyncComplete();
				}
			}
		}
	}
	
	public void notifyError(){
		if(listeners!=null){
			synchronized (FavoriteSyncListenerRegistry.class) {
				Iterator<FavoriteSyncListener> iterator = listeners.iterator();
				while(iterator.hasNext()){
					FavoriteSyncListener listener = iterator.next();
					listener.onSyncError();
				}
			}
		}
	}
}
