/*
 * Checks route endpoints before a calculation and receives the guide engine's result.
 * checkRouteParams rejects a request with a toast when the network is down, an endpoint has a zero
 * coordinate, or the distance between the endpoints falls outside the limits for the route type.
 * Pass points are read from the shared RoutePassPointCache. Of the observer callbacks, only
 * onRouteCalcResult does any work: it hands the outcome to two overridable hooks in a fixed order.
 */
package com.uu.uunavi.ui.helper;

import android.content.Context;

import com.uu.common.geometry.GEOHelper;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.guide.business.route.RouteGuideObserver;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.PoiInfoBO;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 路线检索辅助类
 */
public class BaseRouteCalcHelper extends BaseHelper implements RouteGuideObserver {
	/**
	 * The same object as the activity, kept as a Context for resource toasts.
	 */
	private Context context;
	
	/**
	 * Type and option are only stored and read back; no method in this class uses them.
	 */
	private int calcRouteType;
	private int calcRouteOption;

	public BaseRouteCalcHelper(BaseActivity activity) {
		super(activity);
		this.context = activity;
	}

	public static boolean isNonNegative(int value) {
		return value >= 0;
	}

	/**
	 * 检查起点和终点参数是否合法
	 * 
	 * @param routeStartObj
	 * @param routeEndObj
	 * @param routeType
	 * @return
	 */
	public final boolean checkRouteParams(PoiInfoBO routeStartObj, PoiInfoBO routeEndObj, int routeType) {
		
		// The network check comes first, so an offline request reports only the network error even
		// when the endpoints are also bad.
		if (!UICommonUtil.isNetworkAvailable()) {
			showToastById(context, R.string.net_error);
			return false;
		}

		// 检查起点与终点的有效性
		if (!(routeStartObj.getLatitude() != 0 && routeStartObj.getLongitude() != 0)) {
			showToastById(context, R.string.please_set_start_pos);
			return false;
		}

		// As with the start point, both coordinates must be nonzero and a point with either at 0
		// counts as unset; both arguments must be non-null.
		if (!(routeEndObj.getLatitude() != 0 && routeEndObj.getLongitude() != 0)) {
			showToastById(context, R.string.please_set_end_pos);
			return false;
		}
		
		// Distance from GEOHelper.getDistance, compared against the limits for each route type
		// below.
		double dis = GEOHelper.getDistance(routeStartObj.getLatitude(), routeStartObj.getLongitude(), routeEndObj.getLatitude(), routeEndObj.getLongitude());
		// 和路线类型相关的检查
		switch (routeType) {
		// Type 0 accepts only distances above 100 and up to 100000: 50 is too short and 150000 too
		// long.
		case 0:
			if (dis > 100000) {
				showToastById(context, R.string.public_car_route_too_long);
				return false;
			}
			if (dis <= 100) {
				showToastById(context, R.string.destination_too_shot);
				return false;
			}
			break;
		// Type 1 has no upper limit; only distances of 10 or less are rejected.
		case 1:
			if (dis <= 10) {
				showToastById(context, R.string.destination_too_shot);
				return false;
			}
			break;
		// Type 2 accepts distances above 10 and up to 100000.
		case 2:
			if (dis > 100000) {
				showToastById(context, R.string.walk_route_too_long);
				return false;
			}
			if (dis <= 10) {
				showToastById(context, R.string.destination_too_shot);
				return false;
			}
			break;
		// Any other type fails without a toast.
		default:
			return false;
		}

		return true;
	}

	public int getCalcRouteType() {
		return calcRouteType;
	}

	public void setCalcRouteType(int calcRouteType) {
		this.calcRouteType = calcRouteType;
	}

	public int getCalcRouteOption() {
		return calcRouteOption;
	}

	public void setCalcRouteOption(int calcRouteOption) {
		this.calcRouteOption = calcRouteOption;
	}
	
	/**
	 * 获取途径点列表
	 */
	public static List<RouteCalcPassPoint> getPassPointList() {
		List<RouteCalcPassPoint> passPointList = new ArrayList<RouteCalcPassPoint>();
		Map<Integer, RouteCalcPassPoint> passPointMap = RoutePassPointCache.getInstance().getPassPoints();
		// Only keys 10, 11 and 12 are read, in that order, and absent ones are skipped, so the
		// list holds zero to three points in key order; other keys are ignored.
		RouteCalcPassPoint point = passPointMap.get(10);
		if (point != null) {
			passPointList.add(point);
		}
		
		point = passPointMap.get(11);
		if (point != null) {
			passPointList.add(point);
		}
		
		point = passPointMap.get(12);
		if (point != null) {
			passPointList.add(point);
		}
		return passPointList;
	}
	
	/**
	 * 获取途径点Map
	 * @return
	 */
	public static Map<Integer, RouteCalcPassPoint> getPassPointMap() {
		// Returns the map exactly as the cache gives it, without limiting it to the three keys
		// getPassPointList reads.
		return RoutePassPointCache.getInstance().getPassPoints();
	}

	/**
	 * The guide callbacks are final no-ops; a calculation's end reaches subclasses through
	 * onDriveRouteResult and onCalcFinished.
	 */
	@Override
	public final void onSimpleGuideUpdate(SimpleGuideProxy eguideProxy) {
	}

	/**
	 * Unlike the other guide callbacks this one is not final, so subclasses may override it.
	 */
	@Override
	public void onSwitchChanged(boolean bLarge) {
		
	}

	@Override
	public final void onProgress(int currentGuideSegmentIndex) {
	}

	@Override
	public final void onRouteStart() {
	}

	@Override
	public final void onRouteReset() {
	}

	@Override
	public final void onStateChanged(boolean showBifurcationMapFirst, boolean displayBifurcationMap) {
	}

	@Override
	public final void onMuteChanged(boolean bVisible) {
	}

	@Override
	public final void onRestRouteUpdate(RestRouteGuideProxy guideProxy) {
	}

	@Override
	public final void onRouteEnd() {
	}

	@Override
	public final void onRouteCalcResult(boolean success) {
		// The drive hook always runs before the general one, for success and failure alike.
		onDriveRouteResult(success);
		onCalcFinished(success);
	}

	/**
	 * 驾车路线计算结束
	 */
	public void onDriveRouteResult(boolean successful) {
	}

	/**
	 * 路线计算结束
	 */
	public void onCalcFinished(boolean success) {
	}
}
