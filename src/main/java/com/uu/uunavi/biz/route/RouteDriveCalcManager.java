/*
 * Route calculation helpers. They store the drive calculation mode as an int user setting and set
 * the route-matching model. They also copy route points from RouteGuideBusiness into a
 * RouteOverlayBO as parallel longitude and latitude arrays.
 */
package com.uu.uunavi.biz.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.rm.RouteMatchModule;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

import java.util.ArrayList;

public class RouteDriveCalcManager {
	private RouteGuideBusiness guideBusiness;

	public RouteDriveCalcManager() {
		guideBusiness = GuideManager.getInstance().getRouteGuideBusiness();
	}
	
	public static void setMatchingModel(MatchingModle modle){
		RouteMatchModule.getInstance().setMatchingMode(modle);
	}

	public static int getCalcMode() {
		return UserSettingManager.getInt("drive_calc");
	}
	
	public static void setCalcMode(int mode) {
		UserSettingManager.putInt("drive_calc", mode);
	}

	/**
	 * Can only hide the secondary route. A route of 30000 m, under 50 km, turns it off, while
	 * 80000 m leaves the overlay unchanged, and null info changes nothing.
	 */
	public static void updateOverlayVisibility(RouteOverlayBO routeOverlay,DriveAllRouteInfo drivePoutingInfo) {
		if (drivePoutingInfo != null) {
			// 如果距离小于50KM
			if (drivePoutingInfo.getDistance() < 50 * 1000) {
				routeOverlay.setIsSecondaryRouteShow(false);
			}
		}
	}


	public static void loadRouteOverlay(RouteOverlayBO routeOverlay, int routeId) {
		// Points are loaded only when resetCache returns false; a true result skips the reload.
		if (!routeOverlay.resetCache()) {
			ArrayList<GeoPoint> list1 = RouteGuideBusiness.getRoutePathPoints(routeId);
			if (list1 != null && list1.size() > 0) {
				int len = list1.size();
				int[] lons = new int[len];
				int[] lats = new int[len];
				// Index i of lons and lats always describes the same point.
				for (int i = 0; i < len; i++) {
					lons[i] = list1.get(i).longitude;
					lats[i] = list1.get(i).latitude;
				}
				routeOverlay.addPrimaryRoute(lons, lats);
			}
		}
	}

	public static void loadSecondaryOverlay(RouteOverlayBO routeOverlay,
			int routeId) {
		// Unlike loadRouteOverlay, this always loads, using the key points instead of all path
		// points. A null or empty list adds nothing.
		ArrayList<GeoPoint> list1 = RouteGuideBusiness.getRouteKeyPoints(routeId);
		if (list1 != null && list1.size() > 0) {
			int len = list1.size();
			int[] lons = new int[len];
			int[] lats = new int[len];
			for (int i = 0; i < len; i++) {
				lons[i] = list1.get(i).longitude;
				lats[i] = list1.get(i).latitude;
			}
			routeOverlay.addSecondaryRoute(lons, lats);
		}
	}
}
