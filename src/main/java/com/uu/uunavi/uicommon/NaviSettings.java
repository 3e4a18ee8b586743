/*
 * A single eager instance, reached through getInstance, holds the start, end and target points,
 * each with a name, for the map home page. Every value is null until assigned.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 地图首页打开时的导航设置（由启动它的意图带来，页面自己读取）：路线的起点、终点，或要显示的目标点，各带名称
 */
public class NaviSettings {

	/**
	 * Built once when the class loads, so getInstance never returns null.
	 */
	private static final NaviSettings instance = new NaviSettings();

	private GeoPoint startPoint;
	private String startName;
	private GeoPoint endPoint;
	private String endName;
	private GeoPoint targetPoint;
	private String targetName;

	public static NaviSettings getInstance() {
		return instance;
	}

	public GeoPoint getStartPoint() {
		return startPoint;
	}

	public String getStartName() {
		return startName;
	}

	public GeoPoint getEndPoint() {
		return endPoint;
	}

	public String getEndName() {
		return endName;
	}

	public GeoPoint getTargetPoint() {
		return targetPoint;
	}

	public String getTargetName() {
		return targetName;
	}
}
