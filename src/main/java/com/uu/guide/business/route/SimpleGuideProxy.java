/*
 * Shows other modules the live state of a SimpleGuide, while route progress lives in static fields
 * shared by every instance: the current and scan indexes, the rest-area proxy and one RoadInfo.
 * Package code moves these through the static setters and clears them with reset. Instance methods
 * read the guide and the route from DriveRouteManager. After stop drops the guide, the getters
 * fall back to -1, 0 or null.
 */
package com.uu.guide.business.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.hardware.ProviderFactory;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.GuidePoint;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RoadInfo;
import com.uu.guide.bean.VoicePosInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提供导航中的各种状态信息。
 * 
 */
public class SimpleGuideProxy implements Serializable {

	private static int currentIndex = 0; // 当前导航点序号
	private static int scanIndex = 0; // 路名扫描起始序号
	private SimpleGuide guide;
	private static RestRouteGuideProxy restRouteProxy = new RestRouteGuideProxy();
	/**
	 * Replaced by a new RoadInfo in each constructor, so reset and updateRoadInfo need a proxy to
	 * be built first. Every updateRoadInfo caller gets this same object, changed in place.
	 */
	private static RoadInfo roadInfo;

	/**
	 * 重置与单次导航相关的信息。
	 */
	static void reset() {
		currentIndex = 0;
		scanIndex = 0;
		restRouteProxy.reset();
		roadInfo.clearNames();
	}

	/**
	 * 设置当前导航点序号。
	 * 
	 * @param index
	 */
	static void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/**
	 * 设置休息区代理。
	 * 
	 * @param restRouteGuideProxy
	 */
	static void setRestRouteProxy(RestRouteGuideProxy restRouteGuideProxy) {
		restRouteProxy = restRouteGuideProxy;
	}

	static void setScanIndex(int index) {
		scanIndex = index;
	}

	static int getScanIndex() {
		return scanIndex;
	}

	/**
	 * 获取休息区代理。
	 * 
	 * @return
	 */
	static RestRouteGuideProxy getRestRouteProxy() {
		return restRouteProxy;
	}

	/**
	 * 获取当前导航点序号。
	 * 
	 * @return
	 */
	static int getCurrentIndex() {
		return currentIndex;
	}

	SimpleGuideProxy(SimpleGuide guide) {
		this.guide = guide;
		roadInfo = new RoadInfo();
	}

	/**
	 * 播报提示信息。
	 */
	public final void prompt() {
		// 未在路线上时，播报“请沿路线行驶”。
		if (!GuideStatusManager.getInstance().isOnRoute()) {
			ProviderFactory.getInstance().getAudioProvider()
					.speak("*13,请沿路线行驶");
		} else {
			// On route, the distance comes from the shared currentIndex, so the spoken value is
			// only as current as the last setCurrentIndex call.
			if (guide != null && guide.isGuiding()) {
				int distance = guide.getDistanceToNext(currentIndex);
				guide.promptDistance(distance);
			}
		}
	}

	/**
	 * 判断是否正在导航中。
	 * 
	 * @return true: 已经开始导航，false：没有导航。
	 */
	public final boolean isGuiding() {
		return guide != null && guide.isGuiding();
	}

	/**
	 * 获取到下一个导航点的距离。
	 * 
	 * @return
	 */
	public final int getDistanceToNext() {

		return guide != null ? guide.getDistanceToNext(currentIndex) : -1;
	}

	/**
	 * 下一个导航点的转向类型, -1 when there is none.
	 */
	public final int getTurnType() {
		DriveRoute dr = DriveRouteManager.getInstance().getDriveRoute();
		// Returns -1 when there is no guide, no route or no point list, or when the index is out
		// of range; for example, currentIndex 5 on a route with 5 points.
		if (guide != null && dr != null && dr.getGuidePoints() != null
				&& currentIndex >= 0 && currentIndex < dr.getGuidePoints().size()) {
			return dr.getGuidePoints().get(currentIndex).getTurnType();
		}
		return -1;
	}

	/**
	 * 停止: the proxy lets go of its guide, so it no longer prompts or reports.
	 */
	public final void stop() {
		guide = null;
	}

	/**
	 * 获取剩余时间
	 * 
	 * @return
	 */
	public final int getRemainTime() {
		return guide != null ? guide.getRemainTime() : 0;
	}

	/**
	 * 语音提示点相关信息
	 * 
	 * @return
	 */
	public final VoicePosInfo getVoicePosInfo() {
		VoicePosInfo vpi = null;
		if (guide == null) {
			return null;
		}
		// Uses the guide's own guide-point index, not the shared currentIndex, and returns null
		// when that index falls outside the route's points.
		int areaId = guide.getGuidePointIndex();
		DriveRoute dr = DriveRouteManager.getInstance().getDriveRoute();
		if (dr != null) {
			ArrayList<GuidePoint> gps = dr.getGuidePoints();
			if (gps != null) {
				int size = gps.size();
				if (size > 0) {
					if (areaId >= 0 && areaId < size) {
						GuidePoint gp = gps.get(areaId);
						vpi = new VoicePosInfo();
						vpi.setPosition(new GeoPoint(gp.getPoint()));
						vpi.setDistance(gp.getWaypointCount());
					}
				}
			}
		}
		return vpi;
	}

	/**
	 * 从扫描序号起，取第一个满足条件的导航点的路名信息。
	 * 
	 * @return
	 */
	public static RoadInfo updateRoadInfo() {
		DriveRoute dr = DriveRouteManager.getInstance().getDriveRoute();
		if (dr != null) {
			// Starts at scanIndex but never moves it. For example, with scanIndex 3, points 3 and
			// 4 not passed and point 5 passed, the names of point 5 are copied. With no match,
			// roadInfo keeps its earlier names.
			int index = scanIndex;
			final int nCount = dr.getGuidePoints().size();
			while (index < nCount) {
				final RoadInfo ii = dr.getGuidePoints().get(index)
						.getRoadInfo();
				if (ii.isPassed()) {
					roadInfo.setRoadName(ii.getRoadName());
					roadInfo.setNextName(ii.getNextName());
					break;
				}
				index++;
			}
		}
		return roadInfo;
	}

}
