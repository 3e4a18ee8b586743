/*
 * Holds one driving route: the shared start, end and strategy fields plus the computed driving
 * plan.
 */
package com.uu.engine.route.model;

import com.solvevel.android.search.beans.DrivingRoutePlan;

/**
 * 一条驾车路线的请求与结果：终点、策略，以及算出后是否有效
 */
public class DriveRoute extends RouteModel {

	/** 服务器算出的路线 */
	private DrivingRoutePlan plan;

	public DrivingRoutePlan getPlan() {
		return plan;
	}

	/**
	 * Setting the plan leaves the inherited valid flag untouched; callers set it on their own.
	 */
	public void setPlan(DrivingRoutePlan value) {
		this.plan = value;
	}
}
