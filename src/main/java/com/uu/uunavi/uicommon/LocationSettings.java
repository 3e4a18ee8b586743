/*
 * Static location settings and one-shot prompt flags, neither synchronized nor volatile. Both
 * prompts start enabled, and the location service starts at 1 (on).
 */
package com.uu.uunavi.uicommon;

/**
 * 定位相关的设置与一次性提示
 */
public class LocationSettings {

	/** 周边页打开时是否直接显示附近 */
	public static boolean isAutoShowNearAround = false;

	/** 定位服务：0 关闭，1 打开 */
	private static int positionService = 1;

	/**
	 * Starts true, so the prompt stays due until setNeedPrompt(false) is called.
	 */
	private static boolean needPrompt = true;

	private static boolean showNetworkTip = true;

	public static int getPositionService() {
		return positionService;
	}

	public static void setPositionService(int value) {
		positionService = value;
	}

	public static boolean isNeedPrompt() {
		return needPrompt;
	}

	public static void setNeedPrompt(boolean value) {
		needPrompt = value;
	}

	public static boolean shouldShowNetworkTip() {
		return showNetworkTip;
	}

	public static void setShowNetworkTip(boolean value) {
		showNetworkTip = value;
	}
}
