/*
 * Singleton holding the screen's short and long sides in pixels. Both stay 0 until measureScreen
 * is called with an activity, and after that they hold the last measurement.
 */
package com.uu.uunavi.biz.screen;

import android.app.Activity;

/**
 * 屏幕的管理，主要是获取屏幕的尺寸数据。采用单例模式。
 */
public class ScreenManager {
	/** 存储唯一对象。 */
	private static ScreenManager instance;
	/** 屏幕的短边。 */
	private int shortSide;
	/** 屏幕的长边。 */
	private int longSide;
	
	/**
	 * 获取唯一对象。
	 */
	public static ScreenManager getInstance() {
		if (instance == null) {
			synchronized (ScreenManager.class) {
				if (instance == null) {
					instance = new ScreenManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 构造方法。
	 */
	private ScreenManager() {

	}
	
	/**
	 * 屏幕计算。
	 */
	public final void measureScreen(Activity activity) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		
		// Swapping for portrait makes the values independent of orientation. For example, 480x800
		// and 800x480 both give short 480 and long 800.
		if (width < height) {
			int temp = width;
			width = height;
			height = temp;
		}
		shortSide = height;
		longSide = width;
	}
	
	/**
	 * 返回屏幕的短边。
	 */
	public final int getShortSide() {
		return shortSide;
	}
	
	/**
	 * 返回屏幕的长边。
	 */
	public final int getLongSide() {
		return longSide;
	}
}
