package com.uu.engine.map;

import com.uu.engine.route.manager.RouteManager;

/**
 * 导航的状态：{@link #STATE_GUIDING} 沿路线导航中，{@link #STATE_IDLE} 没有在导航（状态由 {@link RouteManager} 的导航模式而来）
 */
public class Navigation {

	public static final int STATE_IDLE = 0;

	public static final int STATE_GUIDING = 2;

	public int getState() {
		return RouteManager.isGuiding() ? STATE_GUIDING : STATE_IDLE;
	}
}
