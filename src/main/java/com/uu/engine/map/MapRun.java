/*
 * Eagerly created singleton that owns one Navigation object, so every caller shares the same
 * navigation state.
 */
package com.uu.engine.map;

/**
 * 地图运行时的入口：取得导航的状态
 */
public class MapRun {

	private static final MapRun instance = new MapRun();

	private final Navigation navigation = new Navigation();

	public static MapRun getInstance() {
		return instance;
	}

	public Navigation getNavigation() {
		return navigation;
	}
}
