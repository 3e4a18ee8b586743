/*
 * Carries one decoded reply from parseResult to the listener: an optional title and message plus
 * the list of parsed routes. The title has only a setter. The message and routes getters never
 * return null because they lazily store an empty value on first use.
 */
package com.uu.uunavi.biz.route.bus.server;

import com.uu.uunavi.biz.route.bo.BusRoute;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult{
	// 标题，string，标题
	private String title;
	// 描述，string，描述
	private String message;
	// 路线结果信息列表
	private List<BusRoute> routes;
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Returns an empty string instead of null and stores it, so later calls return that same
	 * object.
	 */
	public final String getMessage() {
		if(message == null){
			message = new String();
		}
		return message;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}

	public final List<BusRoute> getRoutes() {
		if(routes == null){
			routes = new ArrayList<BusRoute>();
		}
		return routes;
	}

	public final void setRoutes(List<BusRoute> routes) {
		this.routes = routes;
	}
}
