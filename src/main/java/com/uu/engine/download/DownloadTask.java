/*
 * One offline-map download job; name and state are public and changed in place, and the state
 * values are the two constants below.
 */
package com.uu.engine.download;

/**
 * 引擎的一个下载任务（离线地图的一个区域）
 */
public class DownloadTask {

	/** 下载中 */
	public static final int STATE_DOWNLOADING = 1;

	/** 已暂停 */
	public static final int STATE_PAUSED = 2;

	/** 任务状态 */
	public int state;

	/** 区域名 */
	public String name;

	public DownloadTask(String name, int state) {
		this.name = name;
		this.state = state;
	}
}
