package com.uu.common.log;

import android.util.Log;

import com.uu.common.CommonModule;

/**
 * 简单的日志包括，信息，调试和错误。 只在CommonModule开启日志输出的情况下有效，否则直接忽略所有的操作。
 */
public class SimpleLog {

	/**
	 * 输出一个Error的日志
	 * @param tag 日志的标签（或者是类名就行了)
	 * @param msg 要输出的日志
	 */
	public static void logError(String tag, String msg){
		if (CommonModule.getInstance().isDebugMode()) {
			Log.e(tag, msg);
		}
	}

	/**
	 * 输出一个Info的日志
	 * @param tag 日志的标签（或者是类名就行了)
	 * @param msg 要输出的日志
	 */
	public static void logInfo(String tag, String msg) {
		if (CommonModule.getInstance().isDebugMode()) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 输出一个Debug的日志
	 * @param tag 日志的标签（或者是类名就行了)
	 * @param msg 要输出的日志
	 */
	public static void logDebug(String tag, String msg) {
		if (CommonModule.getInstance().isDebugMode()) {
			Log.d(tag, msg);
		}
	}
}
