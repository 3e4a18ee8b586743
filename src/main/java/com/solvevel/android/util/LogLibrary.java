/*
 * Sends a debug report only the first time a given exact text is seen in the process. A Throwable
 * becomes its stack trace text, and a tag/message pair becomes "tag: message"; the set of sent
 * texts only grows.
 */
package com.solvevel.android.util;

import android.util.Log;

import com.solvevel.android.log.LogReportAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * 调试日志：同一条信息在一次运行中只上报一次
 */
public class LogLibrary {
	private static final Set<String> sent = new HashSet<String>();

	public static void sendOnlyOnceTimeDebug(Throwable t) {
		if (t != null) {
			sendOnce(Log.getStackTraceString(t));
		}
	}

	public static void sendOnlyOnceTimeDebug(String tag, String message) {
		sendOnce(tag + ": " + message);
	}

	private static void sendOnce(String text) {
		synchronized (sent) {
			if (!sent.add(text)) {
				return;
			}
		}
		// The report is sent after the lock is released, so other callers wait only on the set
		// check; Set.add returning false means the text was already sent.
		LogReportAgent.onDebug(text);
	}
}
