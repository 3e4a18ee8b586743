package com.uu.uunavi.config;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Whether page statistics are sent: only when the application declares an analytics app key
 * (meta-data UMENG_APPKEY). The map screen attaches it and refreshes it when it resumes.
 */
public class AnalyticsConfig {
	public static boolean enabled = false;
	/** The configuration attached by the running map screen; null before. */
	public static AnalyticsConfig activeConfig;

	private static AnalyticsConfig instance;

	private Activity activity;

	public static synchronized AnalyticsConfig getInstance() {
		if (instance == null) {
			instance = new AnalyticsConfig();
		}
		return instance;
	}

	public final void attach(Activity activity) {
		this.activity = activity;
		activeConfig = this;
		refresh();
	}

	/**
	 * Reads the app key again from the attached screen's application.
	 */
	public final void refresh() {
		if (activity == null) {
			return;
		}
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			String key = info.metaData != null ? info.metaData.getString("UMENG_APPKEY") : null;
			enabled = key != null && key.length() > 0;
		} catch (PackageManager.NameNotFoundException e) {
			enabled = false;
		}
	}
}
