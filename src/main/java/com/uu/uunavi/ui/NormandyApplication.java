/*
 * Sets up process-wide state when the application starts: it reads manifest metadata and package
 * version into static fields, then initializes the image loader, the crash handler, storage,
 * CommonModule and the Baidu map SDK in that order. Static helpers such as isBackground rely on
 * appContext, so they only work once onCreate has run. addActivity and removeActivity keep a set
 * of open activities that exitApp finishes before ending the process. A static, synchronized
 * listener list lets any caller broadcast an event to the registered listeners.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.uu.common.CommonModule;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.thread.CrashHandler;
import com.uu.uunavi.config.FileConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NormandyApplication extends BaseApplication
{
	/**
	 * Assigned at the start of onCreate; static methods that use it throw NullPointerException if
	 * called before that.
	 */
	public static Context appContext;
	
	public static String appName;
	
	public static String appKey;

	public static String channelKey;
	
	public static int versionCode;

	public static String versionName;
	/**
	 * Starts empty but is overwritten from the same metadata key as channelKey, so it becomes null
	 * if that key is absent.
	 */
	public static String channel = "";

	/**
	 * True when versionName contains no underscore, e.g. "2.1" splits into one part and gives
	 * true, while "2.1_x" splits into two and gives false.
	 */
	private static boolean plainVersion;
	
	public static Boolean enabled = false;
	
	public interface ApplicationListener {
		public void onEvent();
	}

	/**
	 * Created in onCreate, which is why exitApp checks it for null.
	 */
	private Set<Activity> activities;
	
	/**
	 * Static and shared by every caller; both notifyListeners and addListener lock on the list
	 * itself.
	 */
	private static List<ApplicationListener> listeners = new ArrayList<ApplicationListener>();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		activities = new HashSet<Activity>();

		// Any failure here, such as a missing metadata bundle or package name, is printed and
		// swallowed; fields assigned before the failure keep their values and the rest stay null,
		// 0 or false.
		try {
			PackageManager pm = appContext.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
			NormandyApplication.appKey = info.metaData.getString("TORDAVIK_APP_KEY");
			NormandyApplication.channelKey = info.metaData.getString("TORDAVIK_CHANNEL_KEY");
			NormandyApplication.appName = info.metaData.getString("TORDAVIK_APP_NAME");
			NormandyApplication.channel = info.metaData.getString("TORDAVIK_CHANNEL_KEY");

			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			NormandyApplication.versionCode = packageInfo.versionCode;
			NormandyApplication.versionName = packageInfo.versionName;
			// A null versionName throws here, and the catch below leaves plainVersion false.
			NormandyApplication.plainVersion = NormandyApplication.versionName.split("_").length == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new UsingFreqLimitedMemoryCache((int) Runtime.getRuntime().maxMemory() / 10))
				.tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(appContext, 30 * 1000, BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT)).build();
		// The memory cache is capped at a tenth of the maximum heap, with the int cast applied to
		// the heap size before dividing, e.g. a 256 MB heap gives about 25.6 MB; connections time
		// out after 30 seconds and tasks run first in, first out.
		ImageLoader.getInstance().init(config);

		// 全局异常捕获
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		
		FileConfig.getInstance().prepareStorage();
		
		// CommonModule
		CommonModule.getInstance().init(appContext, "uunavi", appName, versionName,
				UserUUIDFileService.getInstance().getUuid());
		// start must follow init; init receives appName and versionName, which are null if the
		// metadata step above failed.
		CommonModule.getInstance().start();

		// Baidu Map SDK初始化
		SDKInitializer.initialize(appContext);
	}

	public static boolean isPlainVersion() {
		return plainVersion;
	}

	public static boolean isBackground() {
		// Scans the running processes for the one named after this package and returns true only
		// when its importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no match
		// at all, gives false.
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(appContext.getPackageName()))
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		}
		return false;
	}

	public static void notifyListeners() {
		// Listeners run on the calling thread while the list lock is held, in the order they were
		// added.
		synchronized (listeners) {
			for (ApplicationListener listener : listeners)
				listener.onEvent();
		}
	}

	public static void addListener(ApplicationListener listener) {
		synchronized (listeners) {
			// contains uses equals, so adding the same listener twice keeps only one entry.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	/**
	 * 添加Activity到容器中
	 */
	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	public final void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public final void exitApp() {
		if (activities != null) {
			for (Activity activity : activities) {
				// Activities that are already finishing are skipped rather than finished again.
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}

			// The set is cleared, the analytics agent is told the process is ending, and
			// System.exit(0) ends it; when activities is null, none of this happens and the app
			// keeps running.
			activities.clear();

			MobclickAgent.onKillProcess(appContext);
			System.exit(0);
		}
	}
}
