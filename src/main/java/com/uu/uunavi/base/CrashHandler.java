package com.uu.uunavi.base;

import android.util.Log;

/**
 * Logs an uncaught exception with the app's name and version, then hands it to the handler that
 * was in place before (the platform's, which ends the process).
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final BaseApplication application;
	private final Thread.UncaughtExceptionHandler previous;

	CrashHandler(BaseApplication application) {
		this.application = application;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", BaseApplication.appName + " " + BaseApplication.versionName + " crashed in "
				+ thread.getName() + " (" + application.getPackageName() + ")", ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
