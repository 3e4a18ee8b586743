/*
 * Callbacks for the start, progress, completion and failure of a sync, fanned out by
 * FavoriteSyncListenerRegistry.
 */
package com.uu.uunavi.biz.db;

public interface FavoriteSyncListener {
	
	void onSyncStart();
	
	void onSyncProgress();

	void onSyncComplete();
	
	void onSyncError();
}
