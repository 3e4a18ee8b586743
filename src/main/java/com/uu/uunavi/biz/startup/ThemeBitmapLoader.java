/*
 * Startup task that paces the splash screen and produces its images through ThemeLoadListener. It
 * first shows a cached start-page bitmap and waits its configured time, or waits one second when
 * there is none, then shows a cached ad frame for the ad's show time, and finally loads the theme
 * frames from assets when StartPageUpdater reports a version change. All callbacks run on the pool
 * thread that runs this task, not the UI thread.
 */
package com.uu.uunavi.biz.startup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.uu.uunavi.biz.appupdate.StartPageUpdater;
import com.uu.uunavi.biz.display.advert.StartupAdManager;
import com.uu.uunavi.biz.startpage.StartPageManager;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 加載主題包的
 */
class ThemeBitmapLoader implements Callable<Boolean> {

    /**
     * May be null; every callback is guarded.
     */
    private ThemeLoadListener listener;

    private Activity activity;

    public ThemeBitmapLoader(ThemeLoadListener listener,Activity activity){
          super();
          this.listener=listener;
        this.activity=activity;
    }

    @Override
    public Boolean call() throws Exception {

        return loadTheme();
    }

    public Boolean loadTheme() throws Exception{
        // hasCachedBitmap also delivers the cached bitmap to the listener, so the wait starts
        // after it is shown.
        if (hasCachedBitmap()) {
            // The start time is taken now, so the full cached show time is waited.
            waitMinDelay(System.currentTimeMillis());
        } else {
            //至少显示1秒
            Thread.sleep(1 * 1000);
        }
        //显示启动页缓存的广告页
        showCachedFrames();

        // Delivered even when empty, as when the version did not change; never null.
        List<Bitmap> theme = loadThemeBitmaps(activity);
        if (listener != null) {
            listener.onBitmapsReady(theme);
        }
        return true;
    }

    /**
     * 等待启动页缓存的显示时间
     */
    private void waitMinDelay(long st) {
        long curt = System.currentTimeMillis();
        long cachedShowTime = StartPageManager.getCachedShowTime();
        // A negative show time counts as 0; with 3000 ms and 200 ms already elapsed it sleeps 2800
        // ms. An interrupt ends the wait early and is only printed.
        long delay = cachedShowTime >= 0 ? cachedShowTime : 0;
        if (curt - st < delay) {
            try {
                Thread.sleep(delay - (curt - st));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否有缓存的启动页图片
     */
    private boolean hasCachedBitmap() {
        boolean hasCached = false;
        Bitmap cachedBmp = StartPageManager.loadCachedBitmap();
        if (cachedBmp != null && (!cachedBmp.isRecycled())) {
            hasCached = true;
            if (listener != null) {
                listener.onBitmapReady(cachedBmp);
            }
        }
        return hasCached;
    }

    private void showCachedFrames() {
        // 显示缓存的帧
        try {
            Bitmap bmp = StartupAdManager.loadCachedBitmap();
            if (bmp != null && (!bmp.isRecycled())) {
                // 提示帧显示
                long delay = StartupAdManager.loadAdInfo().getShowTime();
                if (bmp != null && delay > 0) {
                    if (listener != null) {
                        listener.onCachedBitmap(bmp);
                    }
                    Thread.sleep(delay);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private List<Bitmap> loadThemeBitmaps(Activity activity) {
        List<Bitmap> frames = new ArrayList<Bitmap>();

        // Theme frames are decoded only when StartPageUpdater reports a changed version; otherwise
        // an empty list is returned.
        if (new StartPageUpdater().isVersionChanged()) {
            List<InputStream> bs = new ArrayList<InputStream>();
            try {
                String[] sThemeFiles = activity.getAssets().list(
                        AppConfig.getInstance().getAssetRoot() + File.separator
                                + AppConfig.getInstance().getThemeName()
                                + File.separator
                                + "stheme");
                if (sThemeFiles != null && sThemeFiles.length > 0) {
                    openThemeStreams(activity, bs, sThemeFiles);

                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;

                    if (bs.size() > 0) {
                        for (int i = 0; i < bs.size(); i++) {
                            InputStream is = bs.get(i);
                            // Each frame is scaled to the full display size; frames that scale to
                            // null are dropped.
                            Bitmap frameBmp = BitmapUtil.scaleBitmap(is, width, height);
                            if (frameBmp != null) {
                                frames.add(frameBmp);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Every opened stream is closed here, also after a failure midway; an exception
                // keeps the frames decoded so far.
                for (InputStream is : bs) {
                    try {
                        is.close();
                    } catch (Exception localException) {
                    }
                }
            }
        }
        return frames;
    }
    private void openThemeStreams(Activity activity,
                                  List<InputStream> bs, String[] sThemeFiles) throws IOException {
        List<String> sThemeFilesList = Arrays.asList(sThemeFiles);
        // Sorts by the text after the last separator; asset listings return bare names, so
        // lastIndexOf gives -1 and the whole name is compared, putting "02.png" before "10.png"
        // but "2.png" after "10.png".
        Collections.sort(sThemeFilesList, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                return compareNames((String) obj1, (String) obj2);
            }

            public int compareNames(String s1, String s2) {
                String s3 = s1.substring(1 + s1.lastIndexOf(File.separator));
                return s3.compareTo(s2.substring(1 + s2.lastIndexOf(File.separator)));
            }
        });
        for (int i = 0; i < sThemeFilesList.size(); i++) {
            InputStream is = activity.getAssets().open(
                    AppConfig.getInstance().getAssetRoot() + File.separator
                            + AppConfig.getInstance().getThemeName()
                            + File.separator
                            + "stheme"
                            + File.separator + sThemeFilesList.get(i));
            bs.add(is);
        }
    }

}
