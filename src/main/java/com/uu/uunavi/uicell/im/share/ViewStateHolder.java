/*
 * One volatile static int, so a state written on one thread is visible on every other.
 */
package com.uu.uunavi.uicell.im.share;

/**
 * 前台聊天页现在的样子（0 列表或不在前台，1 地图）
 */
public class ViewStateHolder {

	private static volatile int state;

	public static int getState() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}
}
