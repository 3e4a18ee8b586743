package com.uu.engine.offline;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

import java.util.List;

/**
 * 离线地图的一个区域：区域信息、下级区域与下载状态（0 未下载，1 下载中，2 已下载，3 有更新）
 */
public class AreaEntry {

	public OfflineAreaInfo info;

	/** 下级区域（AreaEntry），没有时为空 */
	public List children;

	public int status;
}
