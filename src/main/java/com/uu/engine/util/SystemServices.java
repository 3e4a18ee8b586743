/*
 * Fetches the connectivity and telephony managers from the global application context with a fresh
 * lookup on each call. Call these only after GlobalApplication.appContext is set, since a null
 * context throws NullPointerException.
 */
package com.uu.engine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 系统服务
 */
public class SystemServices {

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) GlobalApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) GlobalApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
