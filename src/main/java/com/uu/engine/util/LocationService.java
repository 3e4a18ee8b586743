/*
 * Reads the last fix from DriveController and keeps a volatile paused flag for pause and resume.
 * The flag does not affect getLastLocation.
 */
package com.uu.engine.util;

import android.location.Location;

import com.uu.lib.map.DriveController;

/**
 * 定位服务：最近的定位，以及退到后台时暂停、回到前台时恢复
 */
public class LocationService {

	private volatile boolean paused;

	public Location getLastLocation() {
		return DriveController.getLastLocation();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}
}
