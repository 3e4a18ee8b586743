package com.uu.uunavi.uicommon;

/**
 * 地图首页打开时的导航设置（由启动它的意图带来，页面自己读取）
 */
public class NaviSettings {

	private static final NaviSettings instance = new NaviSettings();

	public static NaviSettings getInstance() {
		return instance;
	}
}
