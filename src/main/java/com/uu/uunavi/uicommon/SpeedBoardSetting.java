/*
 * Keeps one volatile flag, false by default, that controls the speed board on the main map.
 */
package com.uu.uunavi.uicommon;

/**
 * 主地图上是否显示速度面板
 */
public class SpeedBoardSetting {

	private static volatile boolean visible = false;

	public static boolean isVisible() {
		return visible;
	}

	public static void setVisible(boolean value) {
		visible = value;
	}
}
