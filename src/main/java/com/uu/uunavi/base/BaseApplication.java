/*
 * Application subclass that, when the process starts, installs a default uncaught-exception
 * handler and copies the package version and manifest meta-data into public static fields. It then
 * starts tracking activities through lifecycle callbacks, configures the map SDK and the image
 * loader, creates the database session and passes itself to GlobalApplication.init. The static
 * fields hold null or 0 until onCreate has run. The tracked activity list backs the exit and
 * bulk-finish helpers at the end of the class.
 */
package com.uu.uunavi.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.uu.uunavi.biz.dao.DaoSession;
import com.uu.uunavi.ui.base.ActivityResultHolder;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口，初始化基本数据
 */
public class BaseApplication extends Application {

    /**
     * This group is filled from the manifest's application meta-data in loadAppMetaData, and a key
     * missing from that bundle leaves its field null.
     */
    public static String channelKey; // 渠道号
    public static String appKey;
    public static String clientId; // 客户端Id
    public static String clientSecret;
    public static String appName;
    public static String serverVersion;

    public static String packageName; // 程序包名
    /**
     * Set together with versionCode from the PackageInfo of this package.
     */
    public static String versionName; // 版本号
    public static int versionCode;

    /**
     * Set in loadAppMetaData, which must run before initImageLoader, because that method hands
     * this context to both the map SDK and the image loader.
     */
    public static Context appContext;

    private CrashHandler crashHandler;
    /** 活动的Activity */
    private ArrayList<Activity> activities;
    
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();

        // The crash handler is installed first so that failures in the later init steps reach it.
        installCrashHandler();

        loadAppMetaData();

        initActivityList();

        initImageLoader();

        daoSession = new DaoSession(this);

        GlobalApplication.init(this);
    }
    
    private void initActivityList() {
        // The list must exist before the callbacks are registered, because onActivityCreated adds
        // to it.
        activities = new ArrayList<>();
        registerActivityLifecycleCallbacks(activityCallbacks);
    }

    private void installCrashHandler() {
        crashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
    
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Both lookups query this app's own package, and the meta-data keys are read as strings from
     * the application bundle.
     */
    private void loadAppMetaData() {
        appContext = this.getApplicationContext();
        packageName = this.getPackageName();

        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pi.versionName;
        versionCode = pi.versionCode;

        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channelKey = appInfo.metaData.getString("CHANNEL_KEY");
        appKey = appInfo.metaData.getString("APP_KEY");
        clientId = appInfo.metaData.getString("CLIENT_ID");
        clientSecret = appInfo.metaData.getString("CLIENT_SECRET");
        appName = appInfo.metaData.getString("APP_NAME");
        serverVersion = appInfo.metaData.getString("SERVER_VERSION");
    }

    private void initImageLoader() {
        if (!"".equals(serverVersion)) {
        }

        // The memory cache limit is a tenth of the VM's maximum heap, so a 256 MB heap gives about
        // 25.6 MB. The disk cache holds 20 MB, and at most three download threads serve requests
        // in FIFO order. Downloads use a 5 s connect timeout and a 30 s read timeout, and only one
        // decoded size per image is kept in memory.
        SDKInitializer.initialize(appContext);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .memoryCacheExtraOptions(960, 960)
                .diskCacheSize(20 * 1024 * 1024) // 设置缓存的大小
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .threadPoolSize(3)
                .threadPriority(3)
                .memoryCache(new UsingFreqLimitedMemoryCache((int) Runtime.getRuntime().maxMemory() / 10)) // 缓存的最大内存，单位Byte
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(appContext, 5000, 30000))
                // 设置下载连接超时时长和读取超时时长
                .denyCacheImageMultipleSizesInMemory()
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Only creation and destruction change the list, so it holds the activities that were created
     * and not yet destroyed, in creation order.
     */
    private ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        
        @Override
        public void onActivityStopped(Activity activity) {
        }
        
        @Override
        public void onActivityStarted(Activity activity) {
        }
        
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        
        @Override
        public void onActivityResumed(Activity activity) {
        }
        
        @Override
        public void onActivityPaused(Activity activity) {
        }
        
        @Override
        public void onActivityDestroyed(Activity activity) {
            BaseApplication.this.activities.remove(activity);
        }
        
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            BaseApplication.this.activities.add(activity);
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Removes the tracking callbacks that initActivityList registered.
        this.unregisterActivityLifecycleCallbacks(activityCallbacks);
    }
    
    /**
     * Activity名单中是否有活动的{@link BaseActivity}
     */
    public boolean hasActiveBaseActivity() {
        // Returns true at the first tracked BaseActivity whose getLifecycleState() is 1, and false
        // when the list is empty or nothing matches.
        for (Activity act : activities) {
            if (act instanceof BaseActivity && ((BaseActivity)act).getLifecycleState() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出程序
     */
    public void exitApp() {
        // Activities are finished newest first. finish() does not destroy an activity at once, so
        // the entries are cleared here rather than left for onActivityDestroyed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
        
        if(appContext != null){
            // Lets the analytics SDK record the shutdown before killProcess ends the process.
            MobclickAgent.onKillProcess(appContext);
        }

        killProcess();
    }
    
    /**
     * 销毁需要Session的Activity
     */
    public void finishSafeActivities() {
        // Only BaseActivity instances that report isLoginRequired() are finished. Their entries
        // stay in the list until onActivityDestroyed removes them.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act instanceof BaseActivity && ((BaseActivity)act).isLoginRequired()) {
                act.finish();
            }
        }
    }

    /**
     * 根据Activity的名称销毁Activity
     */
    public void finishActivitiesByClass(Class<?>... classes) {
        // Matching uses the exact runtime class name, so a subclass of a listed class is not
        // finished. An empty classes array finishes nothing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            for(int j = 0; j<classes.length; j++){
                Activity act = activities.get(i);
                if(act.getComponentName().getClassName().equals(classes[j].getName())){
                    act.finish();
                }
            }
        }
    }
    
    /**
     * 销毁需要结果码holder里的结果码的Activity
     */
    public void finishActivitiesWithResult(List<ActivityResultHolder> resultHolderList, Class<?>... classes) {
        // Holder j pairs with classes[j]. For example, with classes {A, B} and holders {h0}, A
        // instances get h0's result before finishing, while B instances finish with no result
        // because index 1 is past the list. A null list or a null holder also means finish without
        // setResult.
        for (int i = activities.size() - 1; i >= 0; i--) {
            for (int j = 0; j < classes.length; j++) {
                Activity act = activities.get(i);

                if (act.getComponentName().getClassName().equals(classes[j].getName())) {
                    if (resultHolderList != null && j < resultHolderList.size()) {
                        ActivityResultHolder holder = resultHolderList.get(j);
                        if (holder != null) {
                            act.setResult(holder.getResultCode(), holder.getResultIntent());
                        }
                    }
                    act.finish();
                }
            }
        }
    }

    /**
     * 杀死该应用进程
     */
    public void killProcess() {
        // Kills the current process by its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
