/*
 * Holds one bus route: the shared start, end and strategy fields plus the bus result set once it
 * has been computed.
 */
package com.uu.engine.route.model;

import com.solvevel.android.search.beans.SBusRouteResult;

/**
 * 一条公交路线的请求与结果：终点、策略，以及算出后是否有效
 */
public class BusRoute extends RouteModel {

	/** 服务器算出的路线 */
	private SBusRouteResult result;

	public SBusRouteResult getResult() {
		return result;
	}

	/**
	 * Storing a result does not change the valid flag in RouteModel; that flag is set separately.
	 */
	public void setResult(SBusRouteResult value) {
		this.result = value;
	}
}
