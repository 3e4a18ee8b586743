/*
 * The reflected Method is looked up on the first post and cached for all later posts.
 */
package com.uu.engine.core;

import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 引擎向当前页面发消息：交给页面基类 UIActivity 的 PostME(Message)（它把消息投递到当前页面的
 * dealOsMsg）。引擎不在编译时依赖页面基类，这里在运行时找到它；找不到时消息丢弃并记日志。
 */
public class PageMessenger {

	private static final String PAGE_BASE = "com.uu.uunavi.uicommon.UIActivity";

	private static Method postMethod;

	public static void post(Message msg) {
		try {
			Method m = postMethod();
			// The target is null because PostME is invoked as a static method. Any lookup or
			// invocation failure ends in the catch below.
			m.invoke(null, msg);
		} catch (Exception e) {
			Log.w("PageMessenger", "message " + msg.what + " dropped: " + e);
		}
	}

	/**
	 * Synchronized so that simultaneous first posts do a single lookup and the cached field is
	 * published to all threads.
	 */
	private static synchronized Method postMethod() throws ClassNotFoundException, NoSuchMethodException {
		if (postMethod == null) {
			postMethod = Class.forName(PAGE_BASE).getMethod("PostME", Message.class);
		}
		return postMethod;
	}
}
