/*
 * Holds one process-wide record of the display size, stored so that width is always the short side
 * and height the long side. The getters return 0 until init has been called with an Activity.
 */
package com.uu.uunavi.biz.display;

import android.app.Activity;

/**
 * Description: 屏幕尺寸实体
 *
 */
public class ScreenSize {
    private static volatile ScreenSize instance;
    private int width;
    private int height;

    /**
     * Double-checked locking on a volatile instance.
     */
    public static ScreenSize getInstance() {
        if (instance == null) {
            synchronized (ScreenSize.class) {
                if (instance == null) {
                    instance = new ScreenSize();
                }
            }
        }
        return instance;
    }

    private ScreenSize() {

    }

    /**
     * 此方法保证初始化后第一个返回的值是短边。
     */
    public void init(Activity activity) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 保证前面出去的一定是短边
        if (width >= height) {
            // Swap when the display is wider than tall. For example, 1920x1080 becomes width 1080
            // and height 1920. Equal sides swap with no effect.
            int c = width;
            width = height;
            height = c;
        }
        this.width = width;
        this.height = height;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
