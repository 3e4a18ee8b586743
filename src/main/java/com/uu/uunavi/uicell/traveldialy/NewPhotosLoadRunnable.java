/*
 * Overwrites the page's location with the service's last known one. A save that runs before this
 * finishes sees the older value.
 */
package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.util.AppConfig;

/**
 * 拍照前在工作线程里取当前位置，存记录时用
 */
class NewPhotosLoadRunnable implements Runnable {

	private final CellNoteNewPhotos activity;

	NewPhotosLoadRunnable(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.location = AppConfig.getInstance().getLocationService().getLastLocation();
	}
}
