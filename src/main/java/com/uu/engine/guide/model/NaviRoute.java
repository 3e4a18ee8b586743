package com.uu.engine.guide.model;

import com.solvevel.android.search.beans.DrivingRouteAllRouteInfo;
import com.solvevel.android.search.beans.DrivingRoutePlan;

/**
 * 正在导航的驾车路线：算出的路线方案，以及它是否经过高速（有出入口）
 */
public class NaviRoute {

	private final DrivingRoutePlan plan;

	public NaviRoute(DrivingRoutePlan plan) {
		this.plan = plan;
	}

	/** 路线经过高速，剩余距离按出入口计 */
	public boolean hasEntryExit() {
		DrivingRouteAllRouteInfo info = plan == null ? null : plan.getAllRouteInfo();
		return info != null && info.getHighScalePosList() != null && info.getHighScalePosList().length > 0;
	}

	/** 到终点（或出入口）的剩余距离（米），没有路线信息时为0 */
	public int getRemainDistance() {
		DrivingRouteAllRouteInfo info = plan == null ? null : plan.getAllRouteInfo();
		return info == null ? 0 : info.getArriveDist();
	}
}
