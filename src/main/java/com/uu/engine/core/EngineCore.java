package com.uu.engine.core;

import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.util.AppConfig;

/**
 * 引擎的启停：退出程序时结束导航、停止定位
 */
public class EngineCore {

	private static final EngineCore instance = new EngineCore();

	private volatile boolean running = true;

	public static EngineCore getInstance() {
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void shutdown() {
		running = false;
		RouteManager.stopGuide();
		AppConfig.getInstance().getLocationService().pause();
	}
}
