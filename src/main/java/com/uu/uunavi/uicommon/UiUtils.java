/*
 * Small UI helpers. The two size methods both call DensityUtil.dip2px, and getMetaValue is another
 * name for getMetaData.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 界面常用：尺寸换算、清单元数据、时间与标题文字
 */
public class UiUtils {

	public static int dipToPx(Context context, float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}

	/**
	 * 清单里 application 的 meta-data 值，没有时为null
	 */
	public static String getMetaData(String key, Context context) {
		// A missing package or key gives null.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A value of any type is turned into text with String.valueOf, so integer meta-data 5
			// gives "5".
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getMetaValue(String key, Context context) {
		return getMetaData(key, context);
	}

	public static String formatTime(long millis) {
		// A new formatter is created on each call; it uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 标题后加冒号
	 */
	public static String formatTitle(String title) {
		// null gives "" with no colon, and "地址" gives "地址:".
		return title == null ? "" : title + ":";
	}
}
