/*
 * Static lookups about pages: the home, current, previous and route page classes, and the map
 * state for the next map page. The current page goes through ActivityRecorder and defaults to
 * CellFU1, and the previous page comes from UIActivity.activityList. Position, modes, follow flag
 * and scale are read from PendingMapState, where each Saved getter returns the same value as its
 * plain twin. The route page, the two pending flags and rect are this class's own synchronized
 * static fields.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoRect;
import com.uu.uunavi.uicell.CellFU1;

/**
 * 页面栈的补充信息：主地图页、当前的地图页、负责路线的页面，以及交给下一个地图页的地图状态
 */
public class ActivityStack {

	private static Class<?> routeActivity;

	private static boolean rectPending;

	private static boolean overviewPending;

	private static GeoRect rect;

	/** 页面发出的定位请求（{@link UIActivity#handleRequest(int)}） */
	public static int getLocateRequest() {
		// Always returns the constant 1.
		return 1;
	}

	/** 当前显示地图的页面（与 {@link ActivityRecorder} 记录的是同一个） */
	public static void setCurrent(Class<?> pageClass) {
		// Writes the same field that ActivityRecorder.setCurrent writes.
		ActivityRecorder.setCurrent(pageClass);
	}

	/** 当前显示地图的页面，还没有记录时为主地图页 */
	public static Class<?> getCurrentActivity() {
		Class<?> current = ActivityRecorder.getCurrent();
		// Falls back to CellFU1 when nothing is recorded, so the result is never null.
		return current == null ? CellFU1.class : current;
	}

	public static Class<?> getTopActivityClass() {
		// Same result as getCurrentActivity.
		return getCurrentActivity();
	}

	/** 主地图页 */
	public static Class<?> getHomeActivity() {
		// getHomeActivity, getHomeActivityClass and getMainActivity all return CellFU1.
		return CellFU1.class;
	}

	public static Class<?> getHomeActivityClass() {
		return CellFU1.class;
	}

	public static Class<?> getMainActivity() {
		return CellFU1.class;
	}

	/**
	 * 栈顶下面的页面（打开当前页面的页面），只有一个页面时为主地图页
	 */
	public static Class<?> getLastActivityClass() {
		int size = UIActivity.activityList.size();
		// Index size - 2 is the page just under the top. For example, with three pages open it
		// returns the class at index 1.
		if (size >= 2) {
			return UIActivity.activityList.get(size - 2).getClass();
		}
		return CellFU1.class;
	}

	/**
	 * 把某个页面从这里的记录中去掉（不再是负责路线的页面）；页面本身不关：路线页面结束时都回到主地图页
	 */
	public static synchronized void removeActivity(Class<?> pageClass) {
		// Called on the argument, so a null pageClass throws NullPointerException. A class that is
		// not the route page changes nothing.
		if (pageClass.equals(routeActivity)) {
			routeActivity = null;
		}
	}

	/** 负责路线（规划、导航）的页面 */
	public static synchronized Class<?> getRouteActivity() {
		return routeActivity;
	}

	public static synchronized void setRouteActivity(Class<?> pageClass) {
		routeActivity = pageClass;
	}

	/** 路线编辑页按返回键时回到的页面 */
	public static Class<?> getExitTarget() {
		// Null while no route page is set.
		return getRouteActivity();
	}

	public static boolean isStatePending() {
		// The pending flag for the map state lives in PendingMapState, not here.
		return PendingMapState.isPending();
	}

	public static void setStatePending(boolean value) {
		PendingMapState.setPending(value);
	}

	public static int getLatitude() {
		return PendingMapState.getLatitude();
	}

	public static int getLongitude() {
		return PendingMapState.getLongitude();
	}

	public static int getSavedLatitude() {
		// The saved and plain getters read the same PendingMapState values.
		return PendingMapState.getLatitude();
	}

	public static int getSavedLongitude() {
		return PendingMapState.getLongitude();
	}

	public static byte getCenterMode() {
		return PendingMapState.getCenterMode();
	}

	public static byte getSavedCenterMode() {
		return PendingMapState.getCenterMode();
	}

	public static int getUpwordMode() {
		return PendingMapState.getUpwordMode();
	}

	public static int getSavedUpwordMode() {
		return PendingMapState.getUpwordMode();
	}

	public static boolean isFollow() {
		return PendingMapState.isFollowLocation();
	}

	public static boolean isSavedFollowing() {
		return PendingMapState.isFollowLocation();
	}

	public static int getScale() {
		// The cast to int truncates the PendingMapState scale.
		return (int) PendingMapState.getScale();
	}

	public static int getSavedScale() {
		return (int) PendingMapState.getScale();
	}

	/** 下一个地图页要显示的范围 */
	public static synchronized boolean isRectPending() {
		// Independent of rect: setting this flag does not change rect.
		return rectPending;
	}

	public static synchronized void setRectPending(boolean value) {
		rectPending = value;
	}

	public static synchronized GeoRect getRect() {
		return rect;
	}

	public static synchronized boolean isOverviewPending() {
		// Separate flag from rectPending, although both read the same rect.
		return overviewPending;
	}

	public static synchronized void setOverviewPending(boolean value) {
		overviewPending = value;
	}

	public static synchronized GeoRect getOverviewRect() {
		// Returns the same rect field as getRect.
		return rect;
	}
}
