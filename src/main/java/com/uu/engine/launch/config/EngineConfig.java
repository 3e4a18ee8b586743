/*
 * Single shared instance holding two startup check switches, both on from the start; the volatile
 * fields let any thread read their latest values.
 */
package com.uu.engine.launch.config;

/**
 * 引擎启动时的检查项：主题资源检查、路线检查
 */
public class EngineConfig {

	private static final EngineConfig instance = new EngineConfig();

	private volatile boolean themeCheckEnabled = true;

	private volatile boolean routeCheckEnabled = true;

	public static EngineConfig getInstance() {
		return instance;
	}

	public boolean isThemeCheckEnabled() {
		return themeCheckEnabled;
	}

	public boolean isRouteCheckEnabled() {
		return routeCheckEnabled;
	}
}
