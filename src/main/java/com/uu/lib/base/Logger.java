/*
 * Thin wrappers that send debug and warning messages to the Android log under the caller's tag.
 */
package com.uu.lib.base;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
