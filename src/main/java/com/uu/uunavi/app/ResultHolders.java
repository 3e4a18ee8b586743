/*
 * Keeps three result lists in static fields of ResultLists, holding ExtraInfo, FavoriteDestination
 * and TrackInfo items. Setters store the caller's list reference and getters return that same
 * object, so every reader sees later changes made to it, and each getter returns null until its
 * setter runs.
 */
package com.uu.uunavi.app;

import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.biz.track.TrackInfo;

import java.util.ArrayList;

public class ResultHolders {

	public static class ResultLists {
		private static ArrayList<ExtraInfo> stationList;
		private static ArrayList<FavoriteDestination> routeSegmentList;
		private static ArrayList<TrackInfo> guideList;

		public static ArrayList<ExtraInfo> getStationList() {
			return stationList;
		}

		public static void setStationList(
				ArrayList<ExtraInfo> stationList) {
			ResultLists.stationList = stationList;
		}

		public static ArrayList<FavoriteDestination> getRouteSegmentList() {
			return routeSegmentList;
		}

		public static void setRouteSegmentList(
				ArrayList<FavoriteDestination> routeSegmentList) {
			ResultLists.routeSegmentList = routeSegmentList;
		}

		public static ArrayList<TrackInfo> getGuideList() {
			return guideList;
		}

		public static void setGuideList(ArrayList<TrackInfo> guideList) {
			ResultLists.guideList = guideList;
		}

	}

}
