/*
 * Stores and reads int settings in private SharedPreferences files named by the caller.
 */
package com.uu.uunavi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	/**
	 * 保存int型配置项
	 */
	public static void putIntPref(Context context, String prefsName, String key, int value) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			// commit writes synchronously on the calling thread; its boolean result is ignored.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取int型配置项，不存在时返回3
	 */
	public static int getIntPref(Context context, String prefsName, String key) {
		int value = 0;
		try {
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// An absent key gives 3, but any exception, such as the key holding a non-int value,
			// leaves 0.
			value = prefs.getInt(key, 0x03);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
