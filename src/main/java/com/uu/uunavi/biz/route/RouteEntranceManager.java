/*
 * Backs the navigation entrance. It reads and writes the calc mode string setting, reports the
 * current location and status from LocationManager, and lists saved places. searchNearbyPois runs
 * a POI search on a new thread and passes the results to the listener set by setPoiSearchListener,
 * so that listener may be called from a background thread.
 */
package com.uu.uunavi.biz.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.PickupRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航入口业务逻辑管理器
 */
public class RouteEntranceManager {

	private LocationManager locationManager = LocationManager.getInstance();
	private RoutePoiSearchListener poiListener;

	public static String getCalcMode() {
		return UserSettingManager.getString("calc_mode");
	}

	public static void setCalcMode(String value) {
		UserSettingManager.putString("calc_mode", value);
	}

	/**
	 * Returns LocationManager's status value unchanged.
	 */
	public final int getFloor() {
		return locationManager.getStatus();
	}

	public final void setPoiSearchListener(RoutePoiSearchListener poiListener) {
		this.poiListener = poiListener;
	}

	public final void searchNearbyPois() {
		final GeoPoint point = locationManager.getCurrentPoint();
		// A zero longitude or latitude counts as no position, so no search starts and the listener
		// is never called.
		boolean geoPointIsValid = point.longitude != 0 && point.latitude != 0;
		if (geoPointIsValid) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					PickupRequire require = new PickupRequire();
					require.setLocation(point);
					SearchModule.getInstance().searchPoi(require,
							new PoiSearchListener() {
								@Override
								public final void onResult(int resultCode,
										PoiSearchResult result) {
									PoiNormalResult normalResult = (PoiNormalResult) result;
									// Only result code 0 reaches the listener; other codes are
									// dropped. The cast to PoiNormalResult happens before this
									// check.
									if (resultCode == 0) {
										List<PoiInfo> infos = normalResult
												.getResults();
										// poiListener is read when the result arrives, so the
										// listener current at that moment is used, even if it
										// changed after the search started.
										if (poiListener != null) {
											poiListener.onPoiSearched(infos,
													point);
										}
									}
								}
							});
				}
			}).start();
		}
	}

	public final GeoPoint getCurrentLocation() {
		// 返回当前位置
		return locationManager.getCurrentPoint();
	}

	public static ArrayList<PlaceInfo> getCommonPlaces() {
		return PlaceManager.getInstance().getAllPlaces();
	}
}
