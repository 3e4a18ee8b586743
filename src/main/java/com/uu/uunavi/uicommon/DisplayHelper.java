/*
 * Turns setting changes into either a map refresh flag or a posted UI message.
 */
package com.uu.uunavi.uicommon;

/**
 * 显示设置（地图颜色、屏幕常亮）改变后通知界面
 */
public class DisplayHelper {

	/** 地图颜色改了：地图要刷新 */
	public static void onMapColorChanged() {
		MapRefreshFlag.set(true);
	}

	/** 屏幕常亮设置改了：当前界面重新设置常亮 */
	public static void onScreenSwitchChanged() {
		UIActivity.UIPostMe(1553);
	}
}
