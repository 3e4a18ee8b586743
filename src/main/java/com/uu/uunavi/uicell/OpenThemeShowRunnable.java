/*
 * Starts CellThemeShow from the given activity when run; it makes no check of its own, so the
 * caller decides when to post it.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

/**
 * 资源里有主题包时，打开主题展示页
 */
final class OpenThemeShowRunnable implements Runnable {

	private final CellFU1 activity;

	OpenThemeShowRunnable(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, CellThemeShow.class);
		activity.startActivity(intent);
	}
}
