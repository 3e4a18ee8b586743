/*
 * Holds the texts for a walking route's instruction list (the start, end and via names, a hint and
 * a summary) together with the index of the route shown. It is a plain bean with no logic.
 */
package com.uu.uunavi.ui.vo.route;

public class RouteWalkDetailListVO {

	/**
	 * 路线索引
	 */
	private int routeIndex;

	private String startName, endName, viaName;

	private String hint;

	private String summary;

	public final int getRouteIndex() {
		return this.routeIndex;
	}

	/**
	 * Starts at 0 and is stored without any range check.
	 */
	public final void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	public final String getStartName() {
		return startName;
	}

	public final void setStartName(String startName) {
		this.startName = startName;
	}

	public final String getEndName() {
		return endName;
	}

	public final void setEndName(String endName) {
		this.endName = endName;
	}

	public final String getViaName() {
		return viaName;
	}

	public final void setViaName(String viaName) {
		this.viaName = viaName;
	}

	public final String getHint() {
		return hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

}
