/*
 * Callback for BusRouteSearch; result is null unless error is 0.
 */
package com.uu.uunavi.biz.route.bus.server;

public interface IBusRouteSearchListener {
	/** 路线查询回调函数 */
	public void onResult(BusRouteResult result, int error);
}
