/*
 * Holds the totals for a walking route, its total distance and time plus its bounds, each stored
 * as given by the setters with no derived values.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoRect;

public class WalkAllRouteInfo {
	
	private int totalDistance; //步行总距离
	private int totalTime; //步行总时间
	private GeoRect bounds;

	public final int getTotalDistance() {
		return totalDistance;
	}

	public final int getTotalTime() {
		return totalTime;
	}

	public final void setTotalDistance(int value) {
		totalDistance = value;
	}

	public final void setTotalTime(int value) {
		totalTime = value;
	}
	
	public final void setBounds(GeoRect bounds){
		this.bounds = bounds;
	}

}
