/*
 * Keeps a synchronized network state integer that defaults to 0 (no network). It also gives
 * derived readings: the connection type through NetworkUtil, and the GPS state from the system
 * location manager together with the app's location service.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.location.LocationManager;

import com.uu.engine.util.AppConfig;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 当前的网络状态值（由 TelePhonyProvider 维护，0 为无网络）
 */
public class NetworkState {

	private static int state = 0;

	public static synchronized int getState() {
		return state;
	}

	public static synchronized void setState(int newState) {
		state = newState;
	}

	/**
	 * 网络类型：0 没有连接，2 已连接
	 */
	public static int getNetworkType() {
		return NetworkUtil.getNetworkType();
	}

	/**
	 * Returns the same result as getNetworkType.
	 */
	public static int getType() {
		return NetworkUtil.getNetworkType();
	}

	/**
	 * GPS状态：0 未打开，1 已打开、正在搜索卫星，5 已打开并已定位
	 */
	public static int getGpsState() {
		// Without an application context there is no system service to ask, so GPS is reported as
		// off (0).
		Context ctx = GlobalApplication.appContext;
		if (ctx == null) {
			return 0;
		}
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null || !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return 0;
		}
		// With GPS enabled, a known last location is reported as located (5); otherwise the state
		// is searching (1).
		return AppConfig.getInstance().getLocationService().getLastLocation() != null ? 5 : 1;
	}
}
