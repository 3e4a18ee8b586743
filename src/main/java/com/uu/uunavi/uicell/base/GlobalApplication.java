/*
 * Holds process-wide static state for the cell screens: the application context, package name,
 * device and user ids, statistics key and run flags. onCreate fills it through init, which other
 * code can also call with any Context. The user ids start as "0" and are not touched by init.
 */
package com.uu.uunavi.uicell.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 老版程序（cell）的全局状态。由清单里登记的 Application 在启动时调用 {@link #init(Context)} 赋值。
 */
public class GlobalApplication extends Application {

	public static Context appContext;

	public static Context context;

	public static String packageName;

	/** 设备标识 */
	public static String deviceId = "";

	/** 登录用户的ID，未登录时为"0" */
	public static String userId = "0";

	/** 本地数据所属的用户，未登录时为"0" */
	public static String localUserId = "0";

	/** 统计平台的元数据键名：UMENG_APPKEY 或 TORDAVIK_APP_KEY，都没有时为空 */
	public static String statisticsKey = "";

	/** 程序是否退到后台 */
	public static boolean isBackground = false;

	/** 程序是否在运行 */
	public static boolean isRunning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		init(this);
	}

	/**
	 * 设置全局状态，每个进程调用一次
	 */
	public static void init(Context ctx) {
		appContext = ctx.getApplicationContext();
		// Both fields hold the application context, not the Context passed in.
		context = appContext;
		packageName = appContext.getPackageName();
		String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null; it is kept as an empty string so deviceId is never null after
		// init.
		deviceId = androidId == null ? "" : androidId;
		// Reset before the lookup, so a repeated init finding neither key leaves it empty rather
		// than keeping an old value.
		statisticsKey = "";
		try {
			ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null) {
				// UMENG_APPKEY is chosen when both keys are present; only the key name is stored,
				// not its value.
				if (meta.containsKey("UMENG_APPKEY")) {
					statisticsKey = "UMENG_APPKEY";
				} else if (meta.containsKey("TORDAVIK_APP_KEY")) {
					statisticsKey = "TORDAVIK_APP_KEY";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the key stays empty and init still goes on to set
			// isRunning.
			e.printStackTrace();
		}
		isRunning = true;
	}
}
