/*
 * Static helpers for route planning. They check a route request before it is sent, compare the
 * chosen destination (RouteManager's secondary plan) with saved places and history, record and
 * upload it, and map route-mode codes. Coordinates are compared as text cut to five decimals,
 * after stored values are divided by 3600 and 2560 to match the plan's latitude and longitude.
 * Saving first goes through HistoryDestinationService on the device and then through
 * HistoryDestinationRemote.
 */
package com.uu.uunavi.util.route2;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.history2.HistoryDestinationRemote;
import com.uu.uunavi.biz.history2.HistoryDestinationService;
import com.uu.uunavi.biz.history2.HistoryDestinationSync;
import com.uu.uunavi.biz.favorite.model.Favorite;
import com.uu.uunavi.biz.history2.model.RemoteDestination;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

public class RouteHelper {

	/**
	 * 判断当前路线规划请求是否有效：检查网络、起终点坐标以及起终点之间的距离
	 * 
	 * @param calcType
	 *            "drive_calc"、"bus_calc" 或 "walk_calc"
	 */
	public static boolean isRouteRequestValid(Context context, NaviLatLng start,
						NaviLatLng end, String calcType) {
		// Stays false unless a branch sets it, so an unknown calcType returns false without
		// showing any toast.
		boolean valid = false;

		// Checks run in order and only the first failure is shown: network, then start, then end,
		// then distance.
		if (NetworkUtil.isOffline(context)) {
			ToastUtils.showResource(context, R.string.net_error);
		} else if (!GeoUtils.isValidNaviLatLng(start)) {
			ToastUtils.showResource(context, R.string.please_set_start_pos);
		} else if (!GeoUtils.isValidNaviLatLng(end)) {
			ToastUtils.showResource(context, R.string.please_set_end_pos);
		} else {
			double distance = DistanceFormatter.calculateDistance(
					new LatLng(start.getLatitude(), start.getLongitude()), new LatLng(end.getLatitude(), end.getLongitude()));
			// Accepted ranges: drive above 100 with no upper limit, bus above 100 up to 1E07, walk
			// above 10 up to 100000. For example, a walk of 10.0 is too short and one of 10.5
			// passes.
			if (calcType.equals("drive_calc")) {
				if (distance <= 100.0) {
					ToastUtils.showResource(context, R.string.destination_too_shot);
				} else {
					valid = true;
				}
			} else if (calcType.equals("bus_calc")) {
				if (distance > 1E07) {
					ToastUtils.showResource(context, R.string.bus_route_too_long);
				} else if (distance <= 100.0) {
					ToastUtils.showResource(context, R.string.destination_too_shot);
				} else {
					valid = true;
				}
			} else if (calcType.equals("walk_calc")) {
				if (distance > 100000.0) {
					ToastUtils.showResource(context, R.string.walk_route_too_long);
				} else if (distance <= 10.0) {
					ToastUtils.showResource(context, R.string.destination_too_shot);
				} else {
					valid = true;
				}
			}
		}

		return valid;
	}

	/**
	 * 判断当前所选目的地是否已保存
	 */
	public synchronized static boolean isCurrentPlaceSaved() {
		// Both sides use the same format, and RoundingMode.DOWN cuts the digits off, so 39.123459
		// becomes "39.12345"; points that differ only after the fifth decimal count as equal.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(5);
		format.setRoundingMode(RoundingMode.DOWN);
		ParkingLocation plan2 = RouteManager.getInstance().getSecondaryPlan();
		// With no location on the secondary plan nothing can match, so the result is false.
		if (plan2.getLocation() != null) {
			ArrayList<PlaceInfo> infoList = PlaceManager.getInstance()
					.getAllPlaces();
			if (infoList != null) {
				for (PlaceInfo info : infoList) {
					if (info != null) {
						String lat = format.format(info.getLat()
								/ 3600.0 / 2560.0);
						String lon = format.format(info.getLon()
								/ 3600.0 / 2560.0);
						String lat2 = format.format(plan2.getLocation()
								.getLatitude());
						String lon2 = format.format(plan2.getLocation()
								.getLongitude());
						if (lat.equals(lat2) && lon.equals(lon2)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	// 记录当前目的地到历史记录（已存在则更新时间），并上传到服务器
	public synchronized static void saveHistory(HistoryDestinationRemote historyDestinationRemote, Context context, HistoryDestinationSync historyDestinationSync) {

		Favorite favorite = new Favorite();
		ParkingLocation plan2 = RouteManager.getInstance().getSecondaryPlan();

		// Nothing is saved when the secondary plan has no location.
		if (plan2.getLocation() != null) {
			// Plan fields go into different favorite fields: address as name, parking name as id,
			// telephone as category, description as note.
			favorite.setName(plan2.getAddress());
			favorite.setId(plan2.getParkingName());
			favorite.setLocation(GeoUtils.toMapPoint(plan2.getLocation()));
			favorite.setCategory(plan2.getTelephone());
			favorite.setNote(plan2.getDescription());
			favorite.setCreatedTime(System.currentTimeMillis());
			Favorite exist = findExistingFavorite(favorite);
			if (exist == null) {
				boolean add = HistoryDestinationService.getInstance().add(favorite);
				// The upload happens only when the local add succeeds. An existing entry instead
				// gets its time updated and is uploaded again.
				if (add) {
					RemoteDestination geoPoint = new RemoteDestination();
					// The uid is the favorite's formatted key, encoded and upper-cased.
					geoPoint.setUid(DeviceIdUtil.encodeDeviceId(historyDestinationSync.formatKey(favorite)).toUpperCase());
					geoPoint.setName(favorite.getId());
					// Stored location values are divided by 2560 and 3600 before upload, the same
					// scale findExistingFavorite compares in.
					geoPoint.setLatitude(favorite.getLocation().getLatitude() / 2560.0 / 3600.0);
					geoPoint.setLongitude(favorite.getLocation().getLongitude() / 2560.0 / 3600.0);
					uploadFavorite(geoPoint, historyDestinationRemote, context);
				}
			} else {
				HistoryDestinationService.getInstance().updateTime(exist);
				RemoteDestination geoPoint = new RemoteDestination();
				geoPoint.setUid(DeviceIdUtil.encodeDeviceId(historyDestinationSync.formatKey(favorite)).toUpperCase());
				geoPoint.setName(favorite.getId());
				geoPoint.setLatitude(favorite.getLocation().getLatitude() / 2560.0 / 3600.0);
				geoPoint.setLongitude(favorite.getLocation().getLongitude() / 2560.0 / 3600.0);
				uploadFavorite(geoPoint, historyDestinationRemote, context);
			}
		}
	}


	/**
	 * Scans the whole history and returns the first entry whose cut latitude and longitude both
	 * equal the new favorite's; returns null when none does.
	 */
	private static Favorite findExistingFavorite(Favorite favorite) {

		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(5);// 最大保留5位小数
		format.setRoundingMode(RoundingMode.DOWN);// 舍去

		String lat = format.format(favorite.getLocation().getLatitude()
				/ 2560.0 / 3600.0);
		String lon = format.format(favorite.getLocation()
				.getLongitude()
				/ 2560.0 / 3600.0);

		ArrayList<Favorite> all = HistoryDestinationService.getInstance().getAll();
		for (int i = 0; i < all.size(); i++) {
			Favorite info = all.get(i);
			String lat2 = format.format(info.getLocation()
					.getLatitude() / 2560.0 / 3600.0);
			String lon2 = format.format(info.getLocation()
					.getLongitude() / 2560.0 / 3600.0);
			if (lat.equals(lat2) && lon.equals(lon2)) {
				return info;
			}
		}
		return null;
	}

	public static void uploadFavorite(RemoteDestination geoPoint, HistoryDestinationRemote historyDestinationRemote
			, final Context context) {

		// The success response is ignored; only failures show up, as a toast with the message from
		// NetErrorUtil.
		historyDestinationRemote.putHistory(geoPoint,
				new ResponseWrapper.ResponseCallback<Object>() {
					@Override
					public void onResponse(ResponseWrapper<Object> response) {
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showMessage(
								context,
								NetErrorUtil.getErrorMessage(error, null)
						);
					}
				}
		);

	}

	// 未列出的类型使用默认策略4
	public static int mapRouteMode(int type) {
		// Types 0, 2 and 6 pass through unchanged; any other type, for example 1 or 5, gives 4.
		int strategy = 4;
		switch (type) {
			case 6:
				strategy = 6;
				break;
			case 0:
				strategy = 0;
				break;
			case 2:
				strategy = 2;
				break;
			default:
				break;
		}
		return strategy;
	}

	// 未列出的类型使用默认策略3
	public static int mapBusRouteMode(int type) {
		// Only 0 and 2 pass through; for example, type 1 gives 3.
		int strategy = 3;
		switch (type) {
			case 0:
				strategy = 0;
				break;
			case 2:
				strategy = 2;
				break;
			default:
				break;
		}
		return strategy;
	}

	public static String normalizeName(String strategy) {
		String str = "";
		// Null or empty input gives "". Any name containing 当前位置 becomes exactly that, so
		// "我的当前位置附近" becomes "当前位置".
		if (!TextUtils.isEmpty(strategy)) {
			if (strategy.contains("当前位置")) {
				str = "当前位置";
			} else
				str = strategy;
		}
		return str;
	}

}
