/*
 * Adjusts a result-map marker in place. Markers whose data is not a Cinema are left unchanged.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.movie.model.Cinema;
import com.uu.lib.map.actor.ActorItem;

/**
 * 把结果地图上的标注整理成气泡要显示的样子：带影院的标注用电影的气泡和标注（类型 18），
 * 标出可否选座
 */
public class MarkerFormatter {

	public static void format(ActorItem marker) {
		// instanceof is false for null data, so a marker without data passes through untouched.
		if (marker.getData() instanceof Cinema) {
			Cinema cinema = (Cinema) marker.getData();
			marker.setPoiType(18);
			marker.setSeat(cinema.isSeatSelectable());
		}
	}
}
