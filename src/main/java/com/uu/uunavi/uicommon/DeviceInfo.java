/*
 * Reports the app's version code, a fixed device type and the logged-in user id, falling back to 0
 * when a value cannot be read.
 */
package com.uu.uunavi.uicommon;

import android.content.pm.PackageManager;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 本机与本程序的信息：程序的版本号、手机的种类、登录用户的ID
 */
public class DeviceInfo {

	/** 手机的种类：安卓手机 */
	public static final int DEVICE_ANDROID_PHONE = 1;

	/** 本程序的 versionCode，读不到时为0 */
	public static int getVersionCode() {
		try {
			return GlobalApplication.appContext.getPackageManager()
					.getPackageInfo(GlobalApplication.appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return 0;
		}
	}

	/** 手机的种类 */
	public static int getDeviceType() {
		return DEVICE_ANDROID_PHONE;
	}

	/** 登录用户的ID，没登录（或不是数字）时为0 */
	public static int getUserId() {
		try {
			// A null or non-numeric id string throws, and the result is 0.
			return Integer.parseInt(GlobalApplication.userId);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
