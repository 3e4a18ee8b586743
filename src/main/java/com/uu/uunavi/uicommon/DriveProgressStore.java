/*
 * Static start, end and arrival state, read and written under the class lock. The start and end
 * are copied from RouteHistory lazily, the first time isActive runs during guidance.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.route.manager.RouteManager;
import com.uu.model.PlaceInfo;

/**
 * 进行中的驾车导航：起点、终点与是否已到达。导航中回到主地图时用来恢复路线的起终点
 */
public class DriveProgressStore {

	private static PlaceInfo startPlace;

	private static PlaceInfo endPlace;

	private static boolean arrived;

	/**
	 * 导航中且还没到达
	 */
	public static synchronized boolean isActive() {
		// Captures only when both are null, so later calls do not overwrite them until clear runs.
		if (RouteManager.isGuiding() && startPlace == null && endPlace == null) {
			startPlace = RouteHistory.getStart();
			endPlace = RouteHistory.getEnd();
		}
		return RouteManager.isGuiding() && !arrived;
	}

	/**
	 * 把导航的起终点放回路线规划
	 */
	public static synchronized void restore() {
		// Writes back whatever is stored, including nulls if nothing was captured.
		RouteHistory.setStart(startPlace);
		RouteHistory.setEnd(endPlace);
	}

	public static synchronized PlaceInfo getStartPlace() {
		return startPlace;
	}

	public static synchronized PlaceInfo getEndPlace() {
		return endPlace;
	}

	public static synchronized boolean isArrived() {
		return arrived;
	}

	public static synchronized void setArrived(boolean value) {
		arrived = value;
	}

	public static synchronized boolean isDriveFinished() {
		return arrived;
	}

	/** 开始新的一段导航前清除到达标记 */
	public static synchronized void reset() {
		// Unlike clear, this keeps the stored start and end.
		arrived = false;
	}

	public static synchronized void clear() {
		startPlace = null;
		endPlace = null;
		arrived = false;
	}

	public static void clearRoute() {
		clear();
	}
}
