package com.uu.engine.data.local.manager;

/**
 * 收藏页所用的轨迹管理者
 */
public class EngineProvider {

	private static final EngineProvider instance = new EngineProvider();

	public static EngineProvider getInstance() {
		return instance;
	}
}
