/*
 * Adds nothing; it only passes the button to the MapStateController constructor.
 */
package com.uu.lib.uiactor;

/**
 * 聊天地图页面用的名字：即 {@link MapStateController}，地图的定位方式并让“回到我的位置”按钮显示它
 */
public class ModeSwitcher extends MapStateController {

	public ModeSwitcher(BackToMyPositionActor button) {
		super(button);
	}
}
