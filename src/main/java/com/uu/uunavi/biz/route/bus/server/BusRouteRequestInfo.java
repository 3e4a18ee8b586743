/*
 * Holds what BusRouteSearch needs to build its request. calcInfo supplies origin, destination,
 * strategy and destination city. skipDest defaults to false, so the city is sent whenever it is
 * set.
 */
package com.uu.uunavi.biz.route.bus.server;

import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;

/** 路线搜索请求类 */
public class BusRouteRequestInfo {
	/** 计算路线信息 */
	private BusRouteCalcInfo calcInfo;
	
	/** 为 true 时请求中不带目的地城市参数 */
	private boolean skipDest = false;

	public final BusRouteCalcInfo getCalcInfo() {
		return calcInfo;
	}

	public final void setCalcInfo(BusRouteCalcInfo calcInfo) {
		this.calcInfo = calcInfo;
	}

	public final boolean isSkipDest() {
		return skipDest;
	}

	public final void setSkipDest(boolean skipDest) {
		this.skipDest = skipDest;
	}
}
