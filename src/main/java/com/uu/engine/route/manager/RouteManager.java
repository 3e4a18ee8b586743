package com.uu.engine.route.manager;

import com.uu.engine.route.model.BusRoute;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.route.model.WalkRoute;

/**
 * 当前的驾车、步行、公交路线，以及导航的开始与结束
 */
public class RouteManager {

	/** 导航模式：0 未导航，1 导航中 */
	public static final int GUIDE_NONE = 0;

	public static final int GUIDE_ON = 1;

	private static DriveRoute driveRoute = new DriveRoute();

	private static WalkRoute walkRoute = new WalkRoute();

	private static BusRoute busRoute = new BusRoute();

	private static int guideMode = GUIDE_NONE;

	private static boolean rerouted;

	public static synchronized DriveRoute getDriveRoute() {
		return driveRoute;
	}

	public static synchronized WalkRoute getWalkRoute() {
		return walkRoute;
	}

	public static synchronized BusRoute getBusRoute() {
		return busRoute;
	}

	public static synchronized int getGuideMode() {
		return guideMode;
	}

	public static synchronized boolean isGuiding() {
		return guideMode == GUIDE_ON;
	}

	/**
	 * 开始沿当前驾车路线导航
	 *
	 * @param reroute 是重新规划后的路线
	 */
	public static synchronized void startGuide(boolean reroute) {
		guideMode = GUIDE_ON;
		rerouted = reroute;
	}

	public static synchronized void stopGuide() {
		guideMode = GUIDE_NONE;
		rerouted = false;
	}

	public static synchronized boolean isRerouted() {
		return rerouted;
	}
}
