/*
 * Two static coordinates behind the class lock; each getter and setter locks on its own, so
 * reading latitude and then longitude is not one atomic step.
 */
package com.uu.uunavi.uicell.im.share;

/**
 * 和一个人位置共享中关掉聊天页时对方最后的位置（地图单位）：再打开时先标在那里；不共享时为0
 */
public class MapCenterStore {

	private static int latitude;

	private static int longitude;

	public static synchronized int getLatitude() {
		return latitude;
	}

	public static synchronized void setLatitude(int value) {
		latitude = value;
	}

	public static synchronized int getLongitude() {
		return longitude;
	}

	public static synchronized void setLongitude(int value) {
		longitude = value;
	}
}
