/*
 * Single callback that tells the UI the offline download state has changed.
 */
package com.uu.engine.offline;

/**
 * 离线地图的下载有了变化（开始、暂停、完成、删除）时通知界面
 */
public interface EngineListener {

	void onOfflineChanged();
}
