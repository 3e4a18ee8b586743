package com.uu.uunavi.biz.route;

import com.uu.guide.RouteGuideBusiness;

/**
 * 演示导航引导Manager
 */
public class RouteDemoGuideManager extends RouteGuideManager {

	private static boolean started;

	/**
	 * 标志开始演示导航
	 */
	public static void start() {
		started = true;
	}

	/**
	 * 结束演示导航, stopping the demo car if it still runs
	 */
	public static void stop() {
		if (started) {
			started = false;
			RouteGuideBusiness.stopDemoGuide();
		}
	}
}
