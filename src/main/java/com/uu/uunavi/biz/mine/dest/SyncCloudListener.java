/*
 * Callbacks for the start, success, failure and end of a cloud data sync.
 */
package com.uu.uunavi.biz.mine.dest;

public interface SyncCloudListener {

	// 开始同步云数据
	public void onSyncStart();
	
	// 同步云数据完成
	public void onSyncSuccess();
	
	// 同步云数据失败
	public void onSyncFailure();
	
	// 同步云数据结束
	public void onSyncComplete();
}
