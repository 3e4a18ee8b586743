/*
 * Holds one walking route: the shared start, end and strategy fields plus the walking result once
 * it has been computed.
 */
package com.uu.engine.route.model;

import com.solvevel.android.search.beans.SWalkRouteResult;

/**
 * 一条步行路线的请求与结果：终点、策略，以及算出后是否有效
 */
public class WalkRoute extends RouteModel {

	/** 服务器算出的路线 */
	private SWalkRouteResult result;

	public SWalkRouteResult getResult() {
		return result;
	}

	/**
	 * The inherited valid flag is not set here and must be updated separately.
	 */
	public void setResult(SWalkRouteResult value) {
		this.result = value;
	}
}
