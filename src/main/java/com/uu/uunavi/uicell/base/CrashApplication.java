/*
 * Android application class that stamps the launch time when the process is created, then hands
 * the application context to a fixed series of static module initializers. It finishes by
 * initializing AppServiceManager, guarded by an instance flag. Other code reads the stamp through
 * a static getter.
 */
package com.uu.uunavi.uicell.base;

import android.app.Application;

import com.uu.common.ContextInitializer;
import com.uu.common.CoreInitializer;
import com.uu.common.DataInitializer;
import com.uu.common.ResourceInitializer;
import com.uu.common.ServiceInitializer;
import com.uu.engine.core.base.module.EngineBaseComponent;
import com.uu.engine.core.base.module.EngineDataComponent;
import com.uu.engine.core.base.module.EngineRuntimeComponent;
import com.uu.engine.core.base.module.EngineStateComponent;
import com.uu.engine.core.context.init.EngineContextInitializer;
import com.uu.engine.core.startup.EngineStartupHelper;
import com.uu.engine.job.EngineJobInitializer;

public class CrashApplication extends Application {
	/**
	 *	首次启动
	 */
	private boolean firstLaunch = true;
	
	/**
	 * Static, so it can be read without the Application instance; it stays 0 until onCreate runs.
	 */
	private static long launchTime;
	
	public static long getLaunchTime() {
		return launchTime;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Stamped before any initializer runs, so elapsed-time checks include module startup;
		// milliseconds since the epoch.
		launchTime = System.currentTimeMillis();
		
		// 按顺序初始化各模块
		ContextInitializer.init(getApplicationContext());
		
		EngineStartupHelper.init(getApplicationContext());
		
		CoreInitializer.init(getApplicationContext());
		DataInitializer.init(getApplicationContext());
		

		EngineBaseComponent.init(getApplicationContext());
		
		EngineDataComponent.init(getApplicationContext());
		
		ResourceInitializer.init(getApplicationContext());
		
		EngineStateComponent.init(getApplicationContext());
		
		EngineRuntimeComponent.init(getApplicationContext());
		
		ServiceInitializer.init(getApplicationContext());
		
		EngineJobInitializer.init(getApplicationContext());
		
		EngineContextInitializer.init(getApplicationContext());
		
		
		/**
		 * 首次启动
		 */
		if (firstLaunch) {
			// Cleared before the service manager call, so a repeated onCreate on this instance
			// skips that call.
			firstLaunch = false;
			
			AppServiceManager.getInstance().init(getApplicationContext());
		}
	}
}
