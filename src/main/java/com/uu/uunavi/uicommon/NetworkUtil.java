/*
 * Answers connectivity questions from ConnectivityManager. Every check goes through
 * getNetworkInfo, which returns null for a null context or a missing service, and each check
 * treats null as not connected or not available.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 网络连接的判断
 */
public class NetworkUtil {

	/**
	 * A negative type asks for the active network; any other value asks for that network type,
	 * such as TYPE_WIFI.
	 */
	private static NetworkInfo getNetworkInfo(Context context, int type) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return type < 0 ? cm.getActiveNetworkInfo() : cm.getNetworkInfo(type);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getNetworkInfo(context, -1);
		// Checks only that the network is available; isConnectionOk below also requires it to be
		// connected.
		return info != null && info.isAvailable();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 有可用的连接且已连通
	 */
	public static boolean isConnectionOk(Context context) {
		NetworkInfo info = getNetworkInfo(context, -1);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型：0 没有连接，2 移动网络或WIFI已连接
	 */
	public static int getNetworkType() {
		Context ctx = GlobalApplication.appContext;
		// Only mobile and WIFI connections count, and a null application context also gives 0. For
		// example, a connection of some other type with neither mobile nor WIFI connected gives 0.
		return isMobileConnected(ctx) || isWifiConnected(ctx) ? 2 : 0;
	}

	/**
	 * 维护中的网络状态值，见 {@link NetworkState}
	 */
	public static int getNetworkState() {
		// Returns the stored value rather than a fresh check, so it can differ from
		// getNetworkType.
		return NetworkState.getState();
	}
}
