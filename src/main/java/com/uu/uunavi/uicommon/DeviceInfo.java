package com.uu.uunavi.uicommon;

import android.content.pm.PackageManager;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 本机与本程序的信息：程序的版本号
 */
public class DeviceInfo {

	/** 本程序的 versionCode，读不到时为0 */
	public static int getVersionCode() {
		try {
			return GlobalApplication.appContext.getPackageManager()
					.getPackageInfo(GlobalApplication.appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return 0;
		}
	}
}
