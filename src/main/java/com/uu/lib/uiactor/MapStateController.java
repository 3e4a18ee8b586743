/*
 * Holds the current mode and pushes each setMode value to the button when there is one; with a
 * null button the mode is still tracked.
 */
package com.uu.lib.uiactor;

/**
 * 地图的定位方式（0 正北朝上，1 跟随我的位置），并让按钮显示它
 */
public class MapStateController {

	private final BackToMyPositionActor button;

	private int mode = BackToMyPositionActor.MODE_NORTH_UP;

	public MapStateController(BackToMyPositionActor button) {
		this.button = button;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int value) {
		mode = value;
		if (button != null) {
			button.setModeState(value);
		}
	}
}
