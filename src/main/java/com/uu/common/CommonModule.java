package com.uu.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.uu.common.util.ExStorageFileConfig;

/**
 * Holds what every SDK module of the app shares: the application context, the names of the app
 * and its version, and the device UUID; init also sets the storage paths under the module's name.
 * init must run before any module reads the context.
 */
public class CommonModule {
	private static CommonModule instance;

	private Context context;
	private String moduleName;
	private String appName;
	private String versionName;
	private String uuid;
	private boolean debugMode;
	private boolean initialized;
	private boolean started;

	private CommonModule() {
	}

	public static synchronized CommonModule getInstance() {
		if (instance == null) {
			instance = new CommonModule();
		}
		return instance;
	}

	/**
	 * Keeps the application context; logging follows the app's debuggable flag.
	 */
	public final void init(Context context, String moduleName, String appName,
			String versionName, String uuid) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.moduleName = moduleName;
		this.appName = appName;
		this.versionName = versionName;
		this.uuid = uuid;
		ApplicationInfo info = this.context.getApplicationInfo();
		this.debugMode = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		ExStorageFileConfig.init(this.context, moduleName);
		this.initialized = true;
	}

	/**
	 * Marks the module as running; init must have been called first.
	 */
	public final void start() {
		if (!initialized) {
			throw new IllegalStateException("CommonModule.init has not been called");
		}
		started = true;
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final boolean isStarted() {
		return started;
	}

	public final Context getContext() {
		return context;
	}

	public final String getModuleName() {
		return moduleName;
	}

	public final String getAppName() {
		return appName;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final String getUuid() {
		return uuid;
	}

	public final boolean isDebugMode() {
		return debugMode;
	}
}
