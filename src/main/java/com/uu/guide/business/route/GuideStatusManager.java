/*
 * Singleton flag for whether the car is on the route. It starts true, is volatile for readers on
 * other threads, and can be set only from within this package.
 */
package com.uu.guide.business.route;

/**
 * 导航状态：车辆是否在路线上。
 */
public class GuideStatusManager {

	private static final GuideStatusManager instance = new GuideStatusManager();

	private volatile boolean onRoute = true;

	public static GuideStatusManager getInstance() {
		return instance;
	}

	public final boolean isOnRoute() {
		return onRoute;
	}

	final void setOnRoute(boolean value) {
		onRoute = value;
	}
}
