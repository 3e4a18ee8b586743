/*
 * A single shared holder for the current run mode, one of the four MODE_ constants. getMode and
 * setMode lock the instance so threads see the latest value. setMode does not check that the value
 * is one of the constants.
 */
package com.uu.engine.state;

/**
 * 程序的运行模式，决定退到后台时做什么：0 普通，1 只定位（退到后台时暂停定位），2 持续定位，3 导航播报
 */
public class AppStateManager {

	public static final int MODE_NORMAL = 0;

	public static final int MODE_LOCATE = 1;

	public static final int MODE_KEEP_LOCATING = 2;

	public static final int MODE_GUIDING = 3;

	private static final AppStateManager instance = new AppStateManager();

	private int mode = MODE_NORMAL;

	public static AppStateManager getInstance() {
		return instance;
	}

	public synchronized int getMode() {
		return mode;
	}

	public synchronized void setMode(int mode) {
		this.mode = mode;
	}
}
